package com.welrilio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.byteda.lb66dzz.R;
import com.welrilio.download.util.DemoUtil;
import com.welrilio.download.util.DownLoadUtil;
import com.welrilio.download.util.PackageUtil;
import com.welrilio.interinterface.UnionCallBack;
import com.welrilio.permission.AbsPermissionListener;
import com.welrilio.permission.ZKPermissionManager;
import com.welrilio.umeng.UMUtil;
import com.welrilio.view.SplashCountDownView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry screen. It asks for phone-state permission, then pre-downloads and shows a splash image
 * with a countdown. Tapping the image downloads or installs; the countdown leads to GameActivity
 * or UpdateActivity.
 */
public class SplashAdActivity extends Activity {


    private Activity activity;
    /**
     * Static flags shared with other classes. isForceUpdate is overwritten from the force_update
     * resource on every onCreate.
     */
    public static Boolean isForceUpdate=false;
    public static Boolean isInstalling=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        isForceUpdate=getResources().getBoolean(R.bool.force_update);

        // Both branches wait 2000 ms on the UI thread. Success re-runs showLoading to display the
        // newly saved image, and failure goes straight on through start().
        UnionCallBack unionCallBack=new UnionCallBack() {
            @Override
            public void onSuccess(final Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("testxxx","SplashAdActivity");
                        //现在图片加载成功　准备注册计数器即代表加载完毕　跳转或展示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("testxxx","SplashAdActivity");
                                showLoading();
                            }
                        },2000);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                Log.d("testxxx","onFailure");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("testxxx","onFailure");
                                //图片网络加载失败
                                start();
                            }
                        },2000);
                    }
                });
            }
        };


        //首先申请权限　获取imei值
        ZKPermissionManager.getSingleInstance().createPermission("init_with_imei", this, new AbsPermissionListener() {
            @Override
            public void onGrantedPermission(int requestCode, String permissionName) {

            }

            @Override
            public void onDeniedPermission(int requestCode, String permissionName) {

            }

            @Override
            public void afterRequestProcess(int requestCode) {
                UMUtil.activate(activity);
                //预下载apk 并请求闪屏
                DownLoadUtil.preDownLoad(SplashAdActivity.this,unionCallBack);
            }
        });
        // The grant and denial handlers are empty. Activation and the pre-download start only from
        // afterRequestProcess.
        ZKPermissionManager.getSingleInstance().getPermission("init_with_imei").requestPermissions(2019, Manifest.permission.READ_PHONE_STATE);

        // The layout is set after the permission request but before showLoading and the click
        // listener, which both look up its views.
        setContentView(R.layout.plugin_game_splash_activity);

        //手动下载
        findViewById(R.id.img_splash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> config=new HashMap<>();
                config.put("log","download");
                UMUtil.pushCustomEvent(SplashAdActivity.this,"application_splash_download",config);
                DownLoadUtil.installordownload(SplashAdActivity.this);
            }
        });


        // This first call only shows a splash if splash.png is already cached from an earlier run.
        // Otherwise nothing appears until preDownLoad succeeds.
        showLoading();
    }

    private void start(){
        // isForceUpdate picks the next screen. finish() keeps back navigation from returning to
        // the splash.
        Intent intent=new Intent(SplashAdActivity.this, isForceUpdate ? UpdateActivity.class : GameActivity.class);
        SplashAdActivity.this.startActivity(intent);
        finish();
    }

    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, including a return from the system installer.
        isInstalling=false;
        // When launched with jump_to_install set, every resume opens the installer again for
        // target.apk in the cache folder.
        if(getIntent().getBooleanExtra("jump_to_install",false)){
            Map<String, Object> config=new HashMap<>();
            UMUtil.pushCustomEvent(this,"splash_download_finish",config);

            PackageUtil.startInstallN(SplashAdActivity.this,DemoUtil.getParentFile(SplashAdActivity.this).getPath()+"/target.apk");
        }
    }

    private void showLoadingAlready(){
        File file = new File(DemoUtil.getParentFile(SplashAdActivity.this).getPath() + "/splash.png");
        if (file.exists()) {
            // The authority is the package name plus ".zk_file_provider". It must match a declared
            // FileProvider, or getUriForFile throws IllegalArgumentException.
            Uri outputUri = FileProvider.getUriForFile(SplashAdActivity.this, this.getPackageName().concat(".zk_file_provider"), file);
            ((ImageView)findViewById(R.id.img_splash)).setImageURI(outputUri);

            findViewById(R.id.cdv).setVisibility(View.VISIBLE);
            ((SplashCountDownView)findViewById(R.id.cdv)).start();

        }
    }

    private void showLoading(){

        showLoadingAlready();


        // The listener is attached even when no cached image exists. In that case the countdown
        // view keeps its layout visibility.
        findViewById(R.id.cdv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }




}
