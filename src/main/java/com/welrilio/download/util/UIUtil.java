/*
 * Shows and hides one shared loading dialog. createDialog builds a dialog with a bouncing spinner.
 * The show and hide methods replace or clear the static sDialog only inside runnables posted to
 * the activity's UI thread, so every access to that field happens on that thread. Both methods
 * need an Activity as the context.
 */
package com.welrilio.download.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.byteda.lb66dzz.R;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.DoubleBounce;

public class UIUtil {

    /**
     * Null whenever no loading dialog is held; read and written only inside UI-thread runnables.
     */
    private static Dialog sDialog;

    public static Dialog createDialog(Context context, boolean needOpacity, String content) {
        //设置自定义loading组件
        Dialog d = new Dialog(context, R.style.load_dialog);

        // needOpacity makes the whole dialog window 80 percent opaque.
        if (needOpacity) {
            Window dialogWindow = d.getWindow();
            //获取对话框当前的参数值
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.alpha = 0.8f;
                d.getWindow().setAttributes(lp);
            }

        }
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ProgressBar spinKit = v.findViewById(R.id.spin_kit);
        Sprite doubleBounce = new DoubleBounce();
        // The DoubleBounce sprite replaces the bar's indeterminate drawable and supplies the
        // animated spinner.
        spinKit.setIndeterminateDrawable(doubleBounce);
        d.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return d;
    }

    /**
     * 在ui线程显示progressDialog
     */
    public static void showProgressDialogOnUiThread(final Context context) {

        // A non-Activity context throws ClassCastException here, which is swallowed, so nothing
        // shows. runOnUiThread runs the action at once when called on the UI thread, so in that
        // case errors inside it are swallowed too.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces the single static dialog; an earlier one still showing is dismissed
                    // first, so that no dialog outlives the reference that hide reaches.
                    if (sDialog != null) {
                        sDialog.dismiss();
                    }
                    sDialog = createDialog(context, false, "加载中...");
                    // Not cancelable, so back presses and outside touches do not close it.
                    sDialog.setCancelable(false);
                    sDialog.show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 在ui线程取消progressDialog
     */
    public static void hideProgressDialogOnUiThread(final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the field makes repeated hides do nothing. Unlike show, the Activity
                // cast above is not guarded, so a non-Activity context throws to the caller.
                if (sDialog != null) {
                    if (sDialog.isShowing()) {
                        sDialog.hide();
                    }
                    sDialog.dismiss();
                    sDialog = null;
                }
            }
        });
    }
}
