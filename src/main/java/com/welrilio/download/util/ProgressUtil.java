/*
 * Fits long progress values into a ProgressBar's int range. calcProgressToViewAndMark shrinks the
 * total until it fits an int, stores the divisor as the bar's tag, and sets max and progress.
 * updateProgressToViewWithMark reuses that tagged divisor for later updates, so the calc method
 * must run first; until then the tag is null and updates are skipped.
 */
package com.welrilio.download.util;

import android.os.Build;
import android.widget.ProgressBar;

public class ProgressUtil {

    /**
     * 从ProgressBar的 tag 获取精度缩减映射，根据自定义的值更新进度到 ProgressBar
     *
     * @param progress 自定义的值，int/long 类型均可
     */
    public static void updateProgressToViewWithMark(ProgressBar progressBar, long progress) {
        updateProgressToViewWithMark(progressBar, progress, true);
    }

    /**
     * 从ProgressBar的 tag 获取精度缩减映射，根据自定义的值更新进度到 ProgressBar
     *
     * @param progress 自定义的值，int/long 类型均可
     */
    public static void updateProgressToViewWithMark(ProgressBar progressBar, long progress, boolean smooth) {
        // 没有标注总值，不更新
        if (progressBar.getTag() == null) {
            return;
        }
        // The tag must be the Integer stored by calcProgressToViewAndMark. Example: tag 10 and
        // progress 3,000,000,000 give 300,000,000.
        int newProgress = (int) (progress / ((int) progressBar.getTag()));
        // setProgress with an animate flag exists only from API 24 (N), so older devices get the
        // call without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(newProgress, smooth);
        } else {
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * 使用自定义的进度和整体值，计算出 ProgressBar 对应的数值
     *
     * @param progress   自定义的当前进度
     * @param totalCount 自定义的整体值
     */
    public static void calcProgressToViewAndMark(ProgressBar progressBar, long progress, long totalCount) {
        calcProgressToViewAndMark(progressBar, progress, totalCount, true);
    }

    /**
     * 使用自定义的进度和整体值，计算出 ProgressBar 对应的数值
     *
     * @param progress    自定义的当前进度
     * @param totalCount  自定义的整体值
     */
    public static void calcProgressToViewAndMark(ProgressBar progressBar, long progress, long totalCount, boolean smooth) {
        // 精度缩减
        int precision = reducePrecision(totalCount);
        // 保存精度缩减映射
        int scale;
        // A total of 0 gives precision 0, so scale is forced to 1 to avoid dividing by zero, and
        // the bar's max becomes 0.
        if (precision == 0) {
            scale = 1;
        } else { // precision不为0
            // Example: total 5,000,000,000 reduces to precision 500,000,000, giving scale 10. A
            // total within int range gives scale 1.
            scale = (int) (totalCount / precision);
        }
        progressBar.setTag(scale);
        int newProgress = (int) (progress / scale);

        progressBar.setMax(precision);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(newProgress, smooth);
        } else {
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * 为减少精度损失而进行的初步位数缩减
     */
    private static int reducePrecision(long value) {
        // Totals that fit an int are used unchanged. Larger ones are divided by 10, then 50, then
        // 250 and so on until they fit, e.g. 5,000,000,000 / 10 = 500,000,000.
        if (value <= Integer.MAX_VALUE) {
            return (int) value;
        } else {
            int i = 10;
            do {
                value /= i;
                i = i * 5;
            } while (value > Integer.MAX_VALUE);
            return (int) value;
        }
    }
}
