package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the phone maker's advertising-id SDK (com.bun.miitmdid, not served): the real
 * library loads its native part here; this one has nothing to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
