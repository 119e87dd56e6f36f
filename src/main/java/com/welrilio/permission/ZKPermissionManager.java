/*
 * Process-wide registry of ZKPermission instances by name. createPermission builds one and stores
 * it, replacing any earlier one under the same name. getPermission returns the stored one, or null
 * if there is none.
 */
package com.welrilio.permission;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ZKPermissionManager {

    private static ZKPermissionManager singleInstance;
    private final Map<String, ZKPermission> permissions = new HashMap<>();

    /**
     * synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized ZKPermissionManager getSingleInstance() {
        if (singleInstance == null) {
            singleInstance = new ZKPermissionManager();
        }
        return singleInstance;
    }

    public ZKPermission createPermission(String name, Activity activity, AbsPermissionListener listener) {
        ZKPermission permission = new ZKPermission(activity, listener);
        permissions.put(name, permission);
        return permission;
    }

    public ZKPermission getPermission(String name) {
        return permissions.get(name);
    }
}
