package com.welrilio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welrilio.download.util.DownLoadUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * What the tests and the start share: the download server on 127.0.0.1 and waiting on the app.
 */
public class TestHost {

    /** Serves stubs/downloads/ and points DownLoadUtil's URL settings at it. */
    public static MockWebServer serveDownloads() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request path maps to a file, e.g. "/game.apk" to stubs/downloads/game.apk,
                // relative to the working directory.
                File file = new File("stubs/downloads" + request.getPath());
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    // A missing file answers 404.
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Port 0 picks any free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        DownLoadUtil.splashUrl = server.url("/splash.png").toString();
        DownLoadUtil.apkUrl = server.url("/game.apk").toString();
        return server;
    }

    /** Points DownLoadUtil's URL settings at a port on 127.0.0.1 that nothing listens on. */
    public static void serverDown() throws IOException {
        // Leaves the URLs on a port that was just closed, so connections fail fast.
        serveDownloads().shutdown();
    }

    /** Lets up to the given time pass on the main looper until the app starts an activity. */
    public static Intent nextStartedActivity(Duration limit) throws InterruptedException {
        // Each round moves the main looper 100 ms of fake time. A one-second limit gives 11
        // rounds, from 0 to 1000 ms.
        for (long waited = 0; waited <= limit.toMillis(); waited += 100) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // A real sleep gives background threads time to run; idleFor only moves the fake
            // clock.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /** Waits for the apk download on its background thread to end, then runs what it posted. */
    public static void awaitDownload() throws InterruptedException {
        // Polls the private flag at most 1000 times, 10 ms apart: about 10 s of real time.
        for (int i = 0; i < 1000 && (boolean) ReflectionHelpers.getStaticField(DownLoadUtil.class, "downloading"); i++) {
            Thread.sleep(10);
        }
        // Runs what finish posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
