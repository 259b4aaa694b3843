package com.evtazo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stubs/ web service (a fresh store) for each test class, and lets a test wait for the
 * answers, which arrive on the main looper only while it is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTestBase {
    private static Process server;

    static {
        // the tests' own web service on a free port, beside any started by the README; the
        // property is set once for the whole run, before LinksAndKeys reads it
        if (System.getProperty("evtazo.baseUrl") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("evtazo.baseUrl", "http://localhost:" + socket.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @BeforeClass
    public static void startWebService() throws Exception {
        server = new ProcessBuilder("python3", "stubs/webservice.py", "--port",
                LinksAndKeys.baseUrl.substring(LinksAndKeys.baseUrl.lastIndexOf(':') + 1))
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("web service did not start: " + line, line != null && line.contains("listening"));
    }

    @AfterClass
    public static void stopWebService() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the web service's answer");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Whether a TextView on the activity's screen (snackbars included) contains the text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a TextView under the view contains the text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
