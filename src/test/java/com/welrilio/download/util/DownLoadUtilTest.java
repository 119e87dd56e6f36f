/*
 * Tests the download helpers against TestHost's local server or a closed port. A finished apk
 * download opens SplashAdActivity flagged to install, and the splash then launches the package
 * installer through the FileProvider. A failed download leaves no apk or temporary file and starts
 * nothing. UpdateActivity shows a spinner dialog while downloading and dismisses it on back, even
 * after a second tap. BitMapUtil reports a splash image already in the download folder as loaded.
 */
package com.welrilio.download.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import com.byteda.lb66dzz.R;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.welrilio.ShadowMobclickAgent;
import com.welrilio.TestHost;
import com.welrilio.activity.SplashAdActivity;
import com.welrilio.activity.UpdateActivity;
import com.welrilio.interinterface.UnionCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class DownLoadUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The apk is saved as target.apk in DemoUtil's download folder; the failure test also checks
     * that no target.apk.tmp is left beside it.
     */
    private final File apk = new File(DemoUtil.getParentFile(app), "target.apk");

    @Before
    public void setUp() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void aDownloadEndsInTheInstallerThroughTheSplash() throws Exception {
        TestHost.serveDownloads();
        // suf is static; setting it fixes the toast to the app name followed by this suffix.
        DownLoadUtil.suf = "-对战版";
        DownLoadUtil.installordownload(app);
        assertEquals(app.getString(R.string.app_name) + "-对战版", ShadowToast.getTextOfLatestToast());

        // Waits until DownLoadUtil's downloading flag clears, then runs what the download posted
        // to the main looper, such as starting the splash.
        TestHost.awaitDownload();
        assertTrue(apk.exists());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        // The jump_to_install extra tells the splash to go to the installer once it is set up.
        assertTrue(splash.getBooleanExtra("jump_to_install", false));

        // With the permission already held, ZKPermission adds no fragment, so setup runs straight
        // through to the install.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashAdActivity.class, splash).setup();
        assertTrue(ShadowMobclickAgent.events.containsKey("splash_download_finish"));
        // The intent must match PackageUtil.startInstallN: a content URI under the app's
        // zk_file_provider authority, the APK MIME type, and a path ending in target.apk.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.byteda.lb66dzz.zk_file_provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/target.apk"));
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Only these two flags are checked; any other flags on the intent are masked out.
        assertEquals(flags, install.getFlags() & flags);
    }

    @Test
    public void aFailedDownloadLeavesNoApk() throws Exception {
        TestHost.serverDown();
        DownLoadUtil.installordownload(app);
        TestHost.awaitDownload();
        assertFalse(apk.exists());
        assertFalse(new File(apk.getPath() + ".tmp").exists());
        // A failed download starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theUpdateScreenShowsTheLoadingDialogWhileItDownloads() throws Exception {
        TestHost.serverDown();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Tapping the update image starts a download and shows a dialog whose spinner is a
        // DoubleBounce drawable.
        update.findViewById(R.id.update_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ProgressBar) dialog.findViewById(R.id.spin_kit)).getIndeterminateDrawable() instanceof DoubleBounce);
        // Only the prefix is checked, since the suffix comes from whatever DownLoadUtil.suf was
        // last set to.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(update.getString(R.string.app_name)));
        TestHost.awaitDownload();

        update.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the update screen must dismiss the loading dialog once the looper has run.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSplashAlreadyCachedIsStillReportedAsLoaded() throws Exception {
        TestHost.serveDownloads();
        // Puts the image in the folder first, so saveBitmap finds it cached; Files.copy throws if
        // splash.png is already there.
        Files.copy(new File("stubs/downloads/splash.png").toPath(),
                new File(DemoUtil.getParentFile(app), "splash.png").toPath());
        // The latch lets the test wait up to five seconds for onSuccess, which may run on another
        // thread.
        final CountDownLatch loaded = new CountDownLatch(1);
        BitMapUtil.saveBitmap(app, DownLoadUtil.splashUrl, new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
                loaded.countDown();
            }

            @Override
            public void onFailure(String message) {
            }
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aSecondLoadWhileTheFirstShowsLeavesNoDialogBehind() throws Exception {
        TestHost.serverDown();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        update.findViewById(R.id.update_iv).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second tap while the first dialog is showing; back must still dismiss that first
        // dialog.
        update.findViewById(R.id.update_iv).performClick();
        TestHost.awaitDownload();

        update.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
    }
}
