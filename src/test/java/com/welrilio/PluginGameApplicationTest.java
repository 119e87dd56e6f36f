/*
 * Checks app start-up and stored preferences. The launcher opens GameActivity, which copies the
 * device's ANDROID_ID into the three stored ids. It then starts SplashAdActivity, and starts it
 * again each time it returns to the front after being stopped. A separate test checks that
 * PreferenceUtil.putSet writes a value added to an existing set to the preferences file.
 */
package com.welrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.QueuedWork;
import android.content.Intent;
import android.provider.Settings;

import com.welrilio.activity.GameActivity;
import com.welrilio.activity.SplashAdActivity;
import com.welrilio.download.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PluginGameApplicationTest {

    @Test
    public void launchStoresTheIdsAndShowsTheSplashEachTimeTheAppComesBack() {
        // The device's id, before the app starts and reads it.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to GameActivity.
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launch).setup();
        // Each of the three ids must equal the ANDROID_ID set above.
        for (String key : new String[]{"zkOaid", "zkAaid", "zkVaid"}) {
            assertEquals(key, "a1b2c3d4", PreferenceUtil.getString(app, key));
        }
        assertEquals(SplashAdActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Pausing and stopping start nothing; restarting and resuming start the splash again.
        game.pause().stop();
        assertNull(shadowOf(app).getNextStartedActivity());
        game.restart().resume();
        assertEquals(SplashAdActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aValueAddedToAStoredSetReachesTheDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears PreferenceUtil's cached preferences, so putSet has to fetch them again from this
        // test's application.
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "sharedPreferences", null);
        PreferenceUtil.putSet(app, "games", "first", true);
        // Blocks until pending asynchronous preference writes reach the file, so each putSet is on
        // disk before the next one runs and before the file is read.
        QueuedWork.waitToFinish();
        PreferenceUtil.putSet(app, "games", "second", true);
        QueuedWork.waitToFinish();
        // user.xml is the preferences file that PreferenceUtil writes; the raw XML is the failure
        // message, so a miss shows what was stored.
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/user.xml").toPath()), "UTF-8");
        assertTrue(stored, stored.contains("<string>second</string>"));
    }
}
