package partner.otm.sim.app.simotm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import backend.PartnerServer;

/** Logging in against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    PartnerServer server;
    Login login;
    /**
     * Reads the same stored session that Login writes, so checkLogin shows whether a login was
     * saved.
     */
    UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(TestSupport.DEVICE_ID);
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    void logIn(String mobileNo, String password) throws Exception {
        ((TextView) login.findViewById(R.id.etMobileNo)).setText(mobileNo);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The click only starts the UserLogin task, so finishTasks comes before any assertion on
        // its outcome.
        TestSupport.finishTasks();
    }

    @Test
    public void goodLoginStoresSessionAndOpensHome() throws Exception {
        logIn("9876543210", "otm123");
        assertTrue(session.checkLogin());
        HashMap<String, String> user = session.getUserDetails();
        assertEquals("Sri Ganesh Mobiles", user.get(UserSessionManager.KEY_NAME));
        // getUserDetails returns credits as text: the balance of 500 from the login answer reads
        // back as "500".
        assertEquals("500", user.get(UserSessionManager.KEY_CREDITS));
        assertEquals(TestSupport.DEVICE_ID, user.get(UserSessionManager.KEY_DEVICE_ID));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        // Login finished itself after starting MainActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        logIn("9876543210", "wrong");
        TextView message = TestSupport.latestAlert().findViewById(android.R.id.message);
        // The alert shows the server's refusal text unchanged.
        assertEquals("Invalid mobile no or password", message.getText().toString());
        assertFalse(session.checkLogin());
    }

    @Test
    public void emptyMobileNoSendsNothing() throws Exception {
        logIn("", "otm123");
        assertEquals("Mobile No Required", ((TextView) login.findViewById(R.id.etMobileNo)).getError().toString());
        // No dialog at all means neither the progress dialog nor an alert appeared: validation
        // stopped the click before the task.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(session.checkLogin());
    }
}
