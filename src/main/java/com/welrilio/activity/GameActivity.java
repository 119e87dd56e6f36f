package com.welrilio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.byteda.lb66dzz.R;
import com.welrilio.download.util.Mediautil;
import com.welrilio.umeng.UMUtil;
import com.welrilio.view.BaseWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hosts the game page bundled in the APK assets inside a BaseWebView. Pressing back asks for
 * confirmation before closing all of the app's tasks.
 */
public class GameActivity extends Activity {

    private BaseWebView baseWebView;
    private Boolean isfirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_game_main_activity);
        baseWebView = findViewById(R.id.base_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method m = baseWebView.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", new Class[] { Boolean.TYPE });
                if (m != null) {
                    m.invoke(baseWebView.getSettings(), new Object[] { true });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Entry page from assets/web. The access setting above has already been applied by the
        // time this load starts.
        baseWebView.loadUrl("file:///android_asset/web/index.html");

    }



    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("testxx","onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("testxx","onnewintent");
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes every task of this app, not only this activity, so any other
                        // screens go too. getAppTasks needs API 21.
                        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                        for (ActivityManager.AppTask appTask : mActivityManager.getAppTasks()) {
                            appTask.finishAndRemoveTask();
                        }
                    }
                })
                .setMessage("确定要退出游戏吗?")
                .create()
                .show();
        // From the first back press on, the volume keys on this activity control the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @Override
    protected void onResume() {
        super.onResume();
        baseWebView.onResume();
        UMUtil.onResume(this);
        // Each resume hides the splash overlay in this layout after 1000 ms. The Handler is
        // created on the main thread, so the Runnable runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("testxxx"," do onresum hide");
                findViewById(R.id.img_splash).setVisibility(View.GONE);
            }
        },1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMUtil.onPause(this);
        // Music is stopped on every pause, so it does not keep playing in the background.
        Mediautil.stopMusic(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseWebView.destroy();
    }

}
