/*
 * Opens the system installer for an APK by passing it as a content URI from the app's
 * FileProvider, not as a file path.
 */
package com.welrilio.download.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PackageUtil {

    /**
     * Android N 及以上通过 FileProvider 安装
     */
    public static void startInstallN(Context context, String path) {
        // The authority is the package name plus ".zk_file_provider"; getUriForFile throws if no
        // provider with that authority covers the path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".zk_file_provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the URI; NEW_TASK allows starting from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
