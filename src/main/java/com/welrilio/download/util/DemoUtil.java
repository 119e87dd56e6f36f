package com.welrilio.download.util;

import android.content.Context;
import android.widget.ProgressBar;

import java.io.File;

public class DemoUtil {

    public static final  String URL="https://downloads.example/uploads/game.apk";

    /**
     * Scales bytes to the bar's max. For example, 512 of 2048 bytes with max 100 gives 25. A
     * totalBytes of 0 yields NaN or Infinity before the int cast.
     */
    public static void calcProgressToView(ProgressBar view, long soFarBytes, long totalBytes) {

        float percent = soFarBytes
                / (float) totalBytes;
        view.setProgress((int) (percent * view.getMax()));
    }

    /**
     * Prefers the external cache and falls back to internal storage when the external cache is
     * null. splash.png and target.apk both live here, so saving and installing must resolve to the
     * same folder.
     */
    public static File getParentFile(Context context) {

        File dir = context.getExternalCacheDir();

        if (dir == null) {
            dir = context.getCacheDir();
        }

        return dir;
    }
}
