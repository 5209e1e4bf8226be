package partner.otm.sim.app.simotm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import backend.PartnerServer;

/** What the tests share: the back-end stand-in, waiting for background work, the latest alert. */
class TestSupport {
    static final String DEVICE_ID = "356938035643809";

    /** Starts the back-end stand-in on a free loopback port and points AppConfig at it. */
    static PartnerServer startBackend() throws IOException {
        PartnerServer server = new PartnerServer(PartnerServer.DATA_FILE);
        AppConfig.SERVER_URL = "http://localhost:" + server.start(0) + "/";
        return server;
    }

    /** Waits for the AsyncTasks' background work, then runs what they handed to the main thread. */
    static void finishTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle())
                return;
            Thread.sleep(10);
        }
        fail("background work did not finish");
    }

    /** The next activity started, waiting for it up to three seconds. */
    static Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(10);
        }
        return null;
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog alert) {
        return ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString();
    }
}
