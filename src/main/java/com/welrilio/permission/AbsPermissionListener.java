/*
 * A permission request reports each permission as granted or denied, then calls
 * afterRequestProcess for the batch.
 */
package com.welrilio.permission;

public abstract class AbsPermissionListener {

    public abstract void onGrantedPermission(int requestCode, String permissionName);

    public abstract void onDeniedPermission(int requestCode, String permissionName);

    /**
     * 所有权限处理完后调用一次
     */
    public abstract void afterRequestProcess(int requestCode);
}
