/*
 * Tests that a GCM push broadcast reaches GcmBroadcastReceiver, which starts GcmIntentService, and
 * what the service does for each ACTION extra: CREDITS stores KEY as the credit count and
 * notifies, PROMO only notifies, and another action posts nothing. push seeds the stored credits
 * with 5, so a value still at 5 shows the push wrote nothing. Robolectric only records the started
 * service, so the test builds it and calls onHandleIntent itself with the recorded intent.
 */
package partner.otm.sim.app.simotm.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import partner.otm.sim.app.simotm.UserSessionManager;

import java.util.List;

/** A push broadcast reaches GcmBroadcastReceiver, whose service then runs. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
    Context app = RuntimeEnvironment.getApplication();

    /** Delivers a push as the host would and runs the service it starts; gives the notifications. */
    List<Notification> push(String action, String key) {
        // commit writes synchronously, so the seed is in place before the broadcast is handled.
        app.getSharedPreferences("SIMOTM", Context.MODE_PRIVATE).edit().putInt(UserSessionManager.KEY_CREDITS, 5).commit();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("ACTION", action).putExtra("KEY", key)
                .putExtra("title", "Credits Added").putExtra("message", "Your credits are now " + key);
        app.sendBroadcast(push);
        // Delivers the broadcast to the receiver, which runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // create() attaches the service; onHandleIntent then runs on the test thread, so the
        // notifications exist when the next line reads them.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    int storedCredits() {
        return app.getSharedPreferences("SIMOTM", Context.MODE_PRIVATE).getInt(UserSessionManager.KEY_CREDITS, -1);
    }

    @Test
    public void creditsPushStoresCreditsAndNotifies() {
        List<Notification> notifications = push("CREDITS", "12");
        assertEquals(12, storedCredits());
        assertEquals(1, notifications.size());
        assertEquals("Credits Added", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your credits are now 12", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void creditsPushWithoutKeyStillNotifies() {
        // A CREDITS push with no KEY is still expected to post its notification.
        assertEquals(1, push("CREDITS", null).size());
        // The stored count is expected to become 0, not stay at 5, so a missing KEY is written
        // rather than skipped.
        assertEquals(0, storedCredits());
    }

    @Test
    public void promoPushOnlyNotifies() {
        assertEquals(1, push("PROMO", "12").size());
        // PROMO leaves the seeded 5 untouched.
        assertEquals(5, storedCredits());
    }

    @Test
    public void otherPushPostsNothing() {
        assertTrue(push("OTHER", "12").isEmpty());
        assertEquals(5, storedCredits());
    }
}
