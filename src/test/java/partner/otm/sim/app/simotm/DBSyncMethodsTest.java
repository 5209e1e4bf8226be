package partner.otm.sim.app.simotm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.PartnerServer;

/** The back-end calls, against the stand-in started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public class DBSyncMethodsTest {
    PartnerServer server;
    /**
     * One instance serves every call, since DBSyncMethods keeps no state between them.
     */
    DBSyncMethods dbSyncMethods = new DBSyncMethods();

    @Before
    public void startBackend() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void parsesGoodAnswers() {
        ArrayList<ShowData> shows = dbSyncMethods.AllShowData("All");
        // Shows arrive in the server's order: the first has id 4, name Premiere Night and price
        // 50.
        assertEquals(3, shows.size());
        assertEquals(4, shows.get(0).get_id());
        assertEquals("Premiere Night", shows.get(0).getName());
        assertEquals(50, shows.get(0).getPrice());

        ResponseData login = dbSyncMethods.PartnerLogin("9876543210", "otm123", TestSupport.DEVICE_ID);
        assertEquals(1, login.getStatus());
        assertEquals(1, login.getUserid());
        assertEquals("Sri Ganesh Mobiles", login.getName());
        assertEquals(501, login.getOtmid());
        assertEquals(500, login.getBalance());

        // Partner 1 starts at 500 credits from the login, so an 80 purchase leaves 420.
        ResponseData purchase = dbSyncMethods.PurchaseSelectedShows("9988776655", ":4:9", 1, 80);
        assertEquals(1, purchase.getStatus());
        assertEquals(420, purchase.getBalance());

        ResponseData renewal = dbSyncMethods.SubscriptionRenewal("9988776655", "SIM REN:SIMOTM01:" + TestSupport.DEVICE_ID + ":9988776655");
        assertEquals(1, renewal.getStatus());
        assertTrue(renewal.getMessage().contains("Subscription Renewed Successfully"));
        assertEquals(99, renewal.getRenewalfees());
        // The renewal takes 99 from the 420 left by the purchase above, giving 321. These calls
        // share server state and must keep this order.
        assertEquals(321, renewal.getBalance());
    }

    @Test
    public void handsOnRefusalMessage() {
        ResponseData login = dbSyncMethods.PartnerLogin("9876543210", "wrong", TestSupport.DEVICE_ID);
        assertEquals(0, login.getStatus());
        assertEquals("Invalid mobile no or password", login.getMessage());

        // Partner 2 is refused, and the server's message reaches the caller unchanged.
        ResponseData purchase = dbSyncMethods.PurchaseSelectedShows("9988776655", ":4:9", 2, 80);
        assertEquals(0, purchase.getStatus());
        assertEquals("Insufficient credits", purchase.getMessage());
    }

    @Test
    public void unreachableServerGivesStatusZero() {
        // Stopping the server first makes the connection fail, so both the ResponseData path and
        // the list path fall back.
        server.stop();
        ResponseData renewal = dbSyncMethods.SubscriptionRenewal("9988776655", "SIM REN:SIMOTM01:1:9988776655");
        assertEquals(0, renewal.getStatus());
        assertTrue(renewal.getMessage().contains("not reachable"));
        assertTrue(dbSyncMethods.AllShowData("All").isEmpty());
    }
}
