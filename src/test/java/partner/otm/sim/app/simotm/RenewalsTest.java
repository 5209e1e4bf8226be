/*
 * Tests the Renewals activity's online and SMS renewal paths against a PartnerServer that setUp
 * starts fresh on loopback before each test. Every test logs a partner in through DBSyncMethods,
 * stores the session and only then opens Renewals, so the server and the device id must already be
 * set up. Online renewals go through the confirmation dialog and an AsyncTask, and their results
 * are read from stored credits, MyDBHandler's renewal count and amount, and the last alert. SMS
 * renewals are checked by the text handed to SmsManager, then by firing its sent intent with a
 * success or a failure result.
 */
package partner.otm.sim.app.simotm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import backend.PartnerServer;

/** Renewing a customer's subscription online and by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RenewalsTest {
    Context app = RuntimeEnvironment.getApplication();
    PartnerServer server;
    /**
     * Built on the same application context the activity uses, so getRenewalCnt and
     * getRenewalAmount read what Renewals recorded; the tests expect both to start at zero.
     */
    MyDBHandler dbHandler = new MyDBHandler(app, null, null, 1);

    @Before
    public void setUp() throws Exception {
        // startBackend binds a free port and points AppConfig.SERVER_URL at it, so DBSyncMethods
        // reaches this server; a new server reloads its data file, so credits spent in one test
        // never carry into the next.
        server = TestSupport.startBackend();
        // The SMS test expects this id inside the renewal text, and the server charges only a
        // partner whose login stored the same id, so it has to match the id passed to
        // PartnerLogin.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(TestSupport.DEVICE_ID);
    }

    @After
    public void stopBackend() {
        // Releases the port before the next test starts another server.
        server.stop();
    }

    /** Logs the partner in on the back end, as Login does, and opens Renewals. */
    Renewals openRenewals(String mobile, String password) {
        // The login records DEVICE_ID as this partner's device on the server; without it, every
        // renewal would be answered "Device not registered".
        ResponseData partner = new DBSyncMethods().PartnerLogin(mobile, password, TestSupport.DEVICE_ID);
        // The session takes the server's balance, which storedCredits later reads back.
        new UserSessionManager(app).createUserLoginSession(partner.getUserid(), partner.getName(), mobile,
                partner.getOtmid(), TestSupport.DEVICE_ID, partner.getBalance());
        return Robolectric.buildActivity(Renewals.class).setup().get();
    }

    /**
     * Types the number, presses Renew, confirms, then waits for the AsyncTask and its main-thread
     * result; it gives the last alert, which is the status dialog once a request ran.
     */
    AlertDialog renewOnline(Renewals renewals, String customerMobile) throws Exception {
        ((TextView) renewals.findViewById(R.id.etCustomerMobile)).setText(customerMobile);
        renewals.findViewById(R.id.RenewBtn).performClick();
        // The confirmation appears even for a malformed number (see shortNumberSendsNothing), so
        // this click happens in every case.
        TestSupport.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.finishTasks();
        return TestSupport.latestAlert();
    }

    int storedCredits() {
        return app.getSharedPreferences("SIMOTM", Context.MODE_PRIVATE).getInt(UserSessionManager.KEY_CREDITS, -1);
    }

    @Test
    public void renewsOnline() throws Exception {
        Renewals renewals = openRenewals("9876543210", "otm123");
        AlertDialog status = renewOnline(renewals, "9988776655");
        assertEquals("Finish", status.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // 401 is 500 − 99: the server's charge deducts RENEWAL_FEES from the partner's credits and
        // returns the new balance, which the app stores.
        assertEquals(401, storedCredits());
        assertEquals(1, dbHandler.getRenewalCnt());
        // 99 is RENEWAL_FEES, sent back as "renewalfees".
        assertEquals(99, dbHandler.getRenewalAmount());

        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedRenewalOffersRetryAndStoresNothing() throws Exception {
        Renewals renewals = openRenewals("9123456780", "otm456");
        AlertDialog status = renewOnline(renewals, "9988776655");
        // This partner is expected to hold 50 credits, below the fee of 99, so charge answers
        // status 0 "Insufficient credits" with the balance unchanged, and the dialog offers Retry.
        assertEquals("Retry", status.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(50, storedCredits());
        assertEquals(0, dbHandler.getRenewalCnt());

        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the Retry click posted, which must re-enable the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(renewals.btnRenew.isEnabled());
    }

    @Test
    public void renewButtonStaysOffWhileRenewalRuns() throws Exception {
        Renewals renewals = openRenewals("9876543210", "otm123");
        List<Runnable> requests = new ArrayList<>();
        // Background runnables of AsyncTasks collect in this list instead of running, which holds
        // the request open while the button state is checked.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        renewals.tvCustomerMobile.setText("9988776655");
        renewals.btnRenew.performClick();
        TestSupport.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work of the click, including the task's start, so the button is
        // already disabled when checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one queued request shows a single confirmation sends a single call.
        assertEquals(1, requests.size());
        assertFalse(renewals.btnRenew.isEnabled());
        // Running the request by hand, then idling, delivers its result to the main thread, after
        // which the renewal is recorded.
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dbHandler.getRenewalCnt());
    }

    @Test
    public void shortNumberSendsNothing() throws Exception {
        Renewals renewals = openRenewals("9876543210", "otm123");
        // Nine digits, one short of a mobile number.
        AlertDialog latest = renewOnline(renewals, "998877665");
        assertEquals("Invalid Mobile No", renewals.tvCustomerMobile.getError().toString());
        // No request ran, so the last alert is still the confirmation and no status dialog
        // followed.
        assertEquals("Confirmation", TestSupport.title(latest));
        assertEquals(500, storedCredits());
        assertEquals(0, dbHandler.getRenewalCnt());
    }

    /**
     * Calls Renew("SMS") directly, skipping the dialog, and returns what the shadow SmsManager
     * recorded for the last text sent.
     */
    ShadowSmsManager.TextSmsParams renewBySms() {
        Renewals renewals = openRenewals("9876543210", "otm123");
        renewals.tvCustomerMobile.setText("9988776655");
        renewals.Renew("SMS");
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void renewsBySms() throws Exception {
        ShadowSmsManager.TextSmsParams sms = renewBySms();
        assertEquals("5550000000", sms.getDestinationAddress());
        // The server's renewal case splits this on ':' and requires exactly four fields, "SIM REN"
        // and "SIMOTM01" first.
        assertEquals("SIM REN:SIMOTM01:" + TestSupport.DEVICE_ID + ":9988776655", sms.getText());

        // Firing the sent intent with RESULT_OK imitates the radio's delivery report; the renewal
        // is recorded only after it arrives.
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dbHandler.getRenewalCnt());
        assertEquals("Renewal Request Submitted", TestSupport.title(TestSupport.latestAlert()));
    }

    @Test
    public void failedSmsStoresNothing() throws Exception {
        ShadowSmsManager.TextSmsParams sms = renewBySms();
        // A generic failure report must leave the count at zero and show a failure alert instead.
        sms.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dbHandler.getRenewalCnt());
        assertTrue(TestSupport.title(TestSupport.latestAlert()).startsWith("SMS Sent Failed"));
    }
}
