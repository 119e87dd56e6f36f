package com.welrilio.download.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.byteda.lb66dzz.R;
import com.welrilio.activity.SplashAdActivity;
import com.welrilio.interinterface.UnionCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps at most one apk download per process. The file lands in DemoUtil.getParentFile as
 * target.apk, and installing it goes through SplashAdActivity.
 */
public class DownLoadUtil {

    /**
     * 页面选中的版本后缀
     */
    public static String suf = "";
    /**
     * Not final: TestHost points both URLs at a local server before a test runs.
     */
    public static String apkUrl = DemoUtil.URL;
    public static String splashUrl = "https://downloads.example/uploads/splash.png";

    /**
     * True from the start of a download until finish runs. It is read and written only inside the
     * static synchronized methods, under the class lock.
     */
    private static boolean downloading;
    /**
     * Set when any caller during the current download asked to install. Cleared in finish.
     */
    private static boolean installWhenDone;

    /**
     * 已下载则安装，否则下载完再安装
     */
    public static void installordownload(Context context) {
        // An existing target.apk is taken as complete, because download only ever renames a
        // finished copy into this name.
        File apk = targetApk(context);
        if (apk.exists()) {
            PackageUtil.startInstallN(context, apk.getPath());
            return;
        }
        // Shows the app name plus the chosen suffix, e.g. the name followed by "-对战版".
        Toast.makeText(context, context.getString(R.string.app_name) + suf, Toast.LENGTH_SHORT).show();
        // Asking to install means the finished file reaches the installer through the splash.
        download(context, true);
    }

    /**
     * 预下载apk 并请求闪屏
     */
    public static void preDownLoad(Activity activity, UnionCallBack unionCallBack) {
        // The splash image is requested whether or not the apk is present. The apk is only fetched
        // here, never installed.
        BitMapUtil.saveBitmap(activity, splashUrl, unionCallBack);
        if (!targetApk(activity).exists()) {
            download(activity, false);
        }
    }

    private static File targetApk(Context context) {
        return new File(DemoUtil.getParentFile(context), "target.apk");
    }

    /**
     * A call during a running download only adds its install wish. Example: preDownLoad passes
     * false, then installordownload passes true, and the one download still installs at the end.
     */
    private static synchronized void download(Context context, boolean install) {
        installWhenDone |= install;
        if (downloading) {
            return;
        }
        downloading = true;
        // The thread keeps the application context, not the Activity passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = targetApk(appContext);
                // Copying into a .tmp file means target.apk only ever appears whole.
                File temp = new File(apk.getPath() + ".tmp");
                boolean done = false;
                try (InputStream in = new URL(apkUrl).openStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    done = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Success needs both a full copy without IOException and a successful rename.
                done = done && temp.renameTo(apk);
                // Runs in every case. After a successful rename the temp file no longer exists.
                temp.delete();
                // Runs after success and failure alike, so the flags reset and a later call can
                // try again.
                finish(appContext, done);
            }
        }).start();
    }

    /**
     * Shares the class lock with download, so an install request arriving before this runs is
     * still honoured.
     */
    private static synchronized void finish(final Context context, boolean done) {
        if (done && installWhenDone) {
            // The start is posted to the main looper. The splash sees jump_to_install and opens
            // the installer.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, SplashAdActivity.class);
                    // Needed because the context here is the application context, not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jump_to_install", true);
                    context.startActivity(intent);
                }
            });
        }
        // Both flags reset after every attempt, so the next download starts clean.
        downloading = false;
        installWhenDone = false;
    }
}
