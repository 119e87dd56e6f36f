package com.welrilio;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.xwdz.splash.InjectSplashGlobally;
import com.welrilio.activity.SplashAdActivity;
import com.welrilio.download.util.PreferenceUtil;
import com.welrilio.umeng.UMUtil;

/**
 * Application entry point. Identifier setup and the global splash hook both run here, before any
 * activity starts.
 */
public class PluginGameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs in attachBaseContext, earlier than the InitSdk call in onCreate. A failure is
            // only logged and startup goes on.
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UMUtil.appinit(this);
        try {
            // Identifiers are only requested on Android 10 (Q) and later. On older releases the
            // zkOaid/zkAaid/zkVaid preferences are never written here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier supplier) {
                        // isSupport is not checked, and each value is stored exactly as the
                        // supplier returns it.
                        String oaid = supplier.getOAID();
                        String vaid = supplier.getVAID();
                        String aaid = supplier.getAAID();
                        PreferenceUtil.putString(PluginGameApplication.this, "zkOaid", oaid);
                        PreferenceUtil.putString(PluginGameApplication.this, "zkAaid", aaid);
                        PreferenceUtil.putString(PluginGameApplication.this, "zkVaid", vaid);

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // SplashAdActivity is registered as the app-wide splash screen, after the SDK setup above.
        InjectSplashGlobally.inject(this, SplashAdActivity.class);
    }
}
