/*
 * Requests runtime permissions for an activity and reports them to an AbsPermissionListener.
 * Permissions already held are reported granted at once. The rest go to a headless
 * PermissionFragment, which asks the system and relays each result. afterRequestProcess runs
 * either straight away when nothing is left to ask, or after the fragment gets its result. Below
 * Android M every permission counts as held.
 */
package com.welrilio.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次权限申请：已有的权限直接回调，其余通过一个无界面的 Fragment 申请
 */
public class ZKPermission {

    private final Activity activity;
    private final AbsPermissionListener listener;

    /**
     * Package-private, so callers outside the package get instances from
     * ZKPermissionManager.createPermission.
     */
    ZKPermission(Activity activity, AbsPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestPermissions(int requestCode, String... permissions) {
        List<String> asking = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermissionCompatible(permission)) {
                listener.onGrantedPermission(requestCode, permission);
            } else {
                asking.add(permission);
            }
        }
        // With nothing left to ask, no fragment is added and the batch ends here.
        if (asking.isEmpty()) {
            listener.afterRequestProcess(requestCode);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permission = this;
        // commitNow attaches the fragment synchronously, so it is attached before
        // requestPermissions is called on it below; that call needs an attached fragment.
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNow();
        // The caller's request code is passed through unchanged, so the listener gets the same
        // code back.
        fragment.requestPermissions(asking.toArray(new String[0]), requestCode);
    }

    public boolean checkPermissionCompatible(String permission) {
        // Before M, permissions are granted at install time, so each one is reported as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class PermissionFragment extends Fragment {
        public static final String TAG = "zk_permission";
        /**
         * Set by requestPermissions before the fragment is added; results go to this instance's
         * listener.
         */
        ZKPermission permission;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AbsPermissionListener listener = permission.listener;
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching grant result counts as denied; for example, two
                // permissions with one result deny the second.
                if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    listener.onGrantedPermission(requestCode, permissions[i]);
                } else {
                    listener.onDeniedPermission(requestCode, permissions[i]);
                }
            }
            listener.afterRequestProcess(requestCode);
            // The fragment removes itself after reporting; commitAllowingStateLoss lets this run
            // even after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
