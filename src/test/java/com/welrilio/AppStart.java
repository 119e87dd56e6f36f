/*
 * Runs the app's launch flow end to end under Robolectric and prints each screen instead of
 * asserting. The flow opens GameActivity from the launch intent, then the SplashAdActivity it
 * starts, answers the phone-state permission with a grant, and returns to GameActivity. Downloads
 * are served locally by TestHost. print lists the visible views and the files in the download
 * folder. The lifecycle calls follow the platform order: the old activity pauses before the new
 * one is set up, and stops afterwards.
 */
package com.welrilio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.activity.GameActivity;
import com.welrilio.activity.SplashAdActivity;
import com.welrilio.download.util.DemoUtil;
import com.welrilio.permission.ZKPermission;
import com.welrilio.view.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.time.Duration;

/**
 * The start, `mvn -B test -Dtest=AppStart`: Robolectric hosts the app, opens GameActivity as the
 * launcher does, then each activity that the app asks for, printing each screen as it comes to the
 * front. Downloads come from stubs/downloads/ on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With lazy application loading, the app is created by the first getApplication call
        // below, so startup already sees this id.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TestHost.serveDownloads();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launch).setup();
        print(game.get());

        // Waits up to one second of looper time for the intent GameActivity starts, then builds
        // the splash from it.
        Intent next = TestHost.nextStartedActivity(Duration.ofSeconds(1));
        game.pause();
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class, next).setup();
        game.stop();
        print(splash.get());

        System.out.println("-- READ_PHONE_STATE asked: Allow");
        // Drops any intent queued so far, so the next wait only sees what follows the permission
        // result.
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivers the result straight to ZKPermission's fragment, as the system would; request
        // code 2019 reaches the splash's listener unchanged.
        splash.get().getFragmentManager().findFragmentByTag(ZKPermission.PermissionFragment.TAG)
                .onRequestPermissionsResult(2019, new String[]{Manifest.permission.READ_PHONE_STATE},
                        new int[]{PackageManager.PERMISSION_GRANTED});
        // Allows up to 15 seconds of looper time for the splash's downloads and countdown before
        // it starts the next activity.
        next = TestHost.nextStartedActivity(Duration.ofSeconds(15));
        print(splash.get());

        splash.pause();
        // Brings the existing GameActivity back with the splash's intent through newIntent, rather
        // than building a new one.
        game.restart().newIntent(next).resume();
        splash.stop().destroy();
        // Coming to the front again, GameActivity starts the splash once more, as
        // PluginGameApplicationTest checks; this takes that intent off the queue.
        TestHost.nextStartedActivity(Duration.ofSeconds(1));
        print(game.get());
    }

    private static void print(Activity activity) {
        // An activity that has called finish is labelled as leaving.
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? ", leaving" : ", in front") + "\n");
        describe(activity.findViewById(android.R.id.content), out);
        // listFiles returns null for a folder that does not exist, so this loop needs DemoUtil's
        // download folder to exist.
        for (File file : DemoUtil.getParentFile(activity).listFiles()) {
            out.append("  downloaded ").append(file.getName()).append(", ").append(file.length()).append(" bytes\n");
        }
        System.out.print(out);
    }

    private static void describe(View view, StringBuilder out) {
        // Hidden and gone subtrees are skipped entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A BaseWebView is reported by the URL last loaded into its inner WebView, not walked as a
        // group.
        if (view instanceof BaseWebView) {
            out.append("  base_webview loads ")
                    .append(shadowOf((WebView) ((BaseWebView) view).getView()).getLastLoadedUrl()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        } else {
            // Each leaf needs a resource id and must be a TextView, or an ImageView with a
            // drawable; any other leaf fails the cast or the lookup.
            out.append("  ").append(view.getResources().getResourceEntryName(view.getId())).append(" shows ")
                    .append(view instanceof TextView ? ((TextView) view).getText()
                            : ((ImageView) view).getDrawable().getClass().getSimpleName()).append('\n');
        }
    }
}
