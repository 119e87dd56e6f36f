/*
 * Drives GameActivity under Robolectric, with UMeng events recorded by ShadowMobclickAgent. The
 * first test covers the page load, the splash cover hiding, audio focus on pause, and both answers
 * to the back-press dialog. The second calls the JavaScript bridge's umLog directly. For each
 * event it checks the suffix stored in DownLoadUtil.suf, the pushed event and the toast, and waits
 * for the download each call starts.
 */
package com.welrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.byteda.lb66dzz.R;
import com.welrilio.ShadowMobclickAgent;
import com.welrilio.TestHost;
import com.welrilio.download.util.DownLoadUtil;
import com.welrilio.interinterface.CommonJsInterface;
import com.welrilio.view.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class GameActivityTest {

    private static ShadowWebView webView(GameActivity game) {
        // BaseWebView wraps a platform WebView, reached through getView; its shadow records loaded
        // URLs and JavaScript interfaces.
        return shadowOf((WebView) ((BaseWebView) game.findViewById(R.id.base_webview)).getView());
    }

    @Test
    public void loadsThePageAndHandlesResumePauseAndBack() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        assertEquals("file:///android_asset/web/index.html", webView(game).getLastLoadedUrl());
        View cover = game.findViewById(R.id.img_splash);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // One second of looper time is enough for the cover image to be set to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, cover.getVisibility());

        controller.pause();
        // Pausing must request transient focus on the music stream, as Mediautil.stopMusic does.
        ShadowAudioManager.AudioFocusRequest focus =
                shadowOf((AudioManager) game.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, focus.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);
        controller.resume();

        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive answer only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Registers a fake app task, so the negative answer can be seen finishing and removing it.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) game.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    @Test
    public void theBridgePicksTheVariantPushesTheEventAndDownloads() throws Exception {
        // serverDown points the download URLs at a closed port, so the downloads umLog starts fail
        // without reaching any network.
        TestHost.serverDown();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        CommonJsInterface bridge = (CommonJsInterface) webView(game).getJavascriptInterface(CommonJsInterface.INTERFACE_NAME);

        // With a log value, umLog returns "{}", records the value under "log", picks this event's
        // suffix, and toasts the app name plus that suffix.
        assertEquals("{}", bridge.umLog("start_page_redpackage", "x"));
        assertEquals("-红包版", DownLoadUtil.suf);
        assertEquals("x", ShadowMobclickAgent.events.get("start_page_redpackage").get("log"));
        assertEquals(game.getString(R.string.app_name) + "-红包版", ShadowToast.getTextOfLatestToast());
        // Waits for each download to end before the next umLog, so their runs do not overlap.
        TestHost.awaitDownload();

        // Without a log value, the event's "log" entry is "download".
        bridge.umLog("start_package_bs");
        assertEquals("-变态版", DownLoadUtil.suf);
        assertEquals("download", ShadowMobclickAgent.events.get("start_package_bs").get("log"));
        TestHost.awaitDownload();

        // An unknown event falls back to the same suffix as start_page_redpackage.
        bridge.umLog("no_such_event");
        assertEquals("-红包版", DownLoadUtil.suf);
        TestHost.awaitDownload();
    }
}
