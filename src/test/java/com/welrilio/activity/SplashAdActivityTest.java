/*
 * Tests SplashAdActivity in two setups. With the phone-state permission granted and the server up,
 * it reports activation, downloads and shows the splash image, and starts the install view on a
 * tap. It also ignores back and counts down to GameActivity. With the permission denied and the
 * server down, it still reports activation and returns to GameActivity, and no apk is left.
 */
package com.welrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.byteda.lb66dzz.R;
import com.welrilio.ShadowMobclickAgent;
import com.welrilio.TestHost;
import com.welrilio.download.util.DemoUtil;
import com.welrilio.permission.ZKPermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class SplashAdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both are static and outlive a test. The recorded events are emptied, and FileProvider's
        // cached path strategies are cleared so the provider is resolved again with this test's
        // application.
        ShadowMobclickAgent.events.clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void showsTheDownloadedSplashThenCountsDownBackToTheGame() throws Exception {
        TestHost.serveDownloads();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // With the permission granted, the reported imei is lowercase "unknown"; the denied case
        // below expects uppercase.
        assertEquals("unknown", ShadowMobclickAgent.events.get("activate").get("imei"));

        TextView countDown = splash.findViewById(R.id.cdv);
        // Polls up to 100 times, with 100 ms of looper time each, until the countdown becomes
        // visible after the splash image loads.
        for (int i = 0; i < 100 && countDown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(new File(DemoUtil.getParentFile(app), "splash.png").exists());
        assertTrue(((ImageView) splash.findViewById(R.id.img_splash)).getDrawable() instanceof BitmapDrawable);
        // Still 5, because the countdown's first tick sets the text immediately.
        assertEquals("跳过 5", countDown.getText().toString());

        // The tap is checked after the apk download ends, and it must open an ACTION_VIEW intent.
        TestHost.awaitDownload();
        splash.findViewById(R.id.img_splash).performClick();
        assertEquals("download", ShadowMobclickAgent.events.get("application_splash_download").get("log"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        splash.onBackPressed();
        // Back is swallowed and the splash stays.
        assertFalse(splash.isFinishing());
        // Six seconds covers the five one-second ticks. At zero the view clicks itself, and the
        // splash opens GameActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("跳过 0", countDown.getText().toString());
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withThePermissionDeniedAndNoServerItGoesOnBackToTheGame() throws Exception {
        TestHost.serverDown();
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // Drops whatever setup started, so the later wait sees only the return to GameActivity.
        shadowOf(app).getNextStartedActivity();
        // The splash asked for the permission through ZKPermission, so its headless fragment is
        // found by tag and given a denial directly.
        ZKPermission.PermissionFragment asking = (ZKPermission.PermissionFragment)
                splash.getFragmentManager().findFragmentByTag(ZKPermission.PermissionFragment.TAG);
        asking.onRequestPermissionsResult(2019, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("UNKNOWN", ShadowMobclickAgent.events.get("activate").get("imei"));

        TestHost.awaitDownload();
        Intent next = TestHost.nextStartedActivity(Duration.ofSeconds(5));
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A failed download leaves no apk.
        assertFalse(new File(DemoUtil.getParentFile(app), "target.apk").exists());
    }
}
