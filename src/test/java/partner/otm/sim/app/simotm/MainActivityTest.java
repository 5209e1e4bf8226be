/*
 * Checks the home screen against a logged-in session created before each test and against sales
 * written straight into the local database. The texts are filled in onResume, so the counts are
 * read after setup and again after a pause and resume.
 */
package partner.otm.sim.app.simotm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home screen, its buttons and log out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
    MyDBHandler dbHandler = new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 1);

    @Before
    public void logIn() {
        // Partner 1 with 500 credits, so the home screen should show this name and Credits: 500.
        session.createUserLoginSession(1, "Sri Ganesh Mobiles", "9876543210", 501, TestSupport.DEVICE_ID, 500);
    }

    /**
     * A null status stores the sale as a renewal, and any other status stores it as a paid-show
     * sale.
     */
    void addSale(String status, int price) {
        RenewalData sale = new RenewalData();
        sale.setStatus(status);
        sale.setPrice(price);
        if (status == null)
            dbHandler.addRenewals(sale);
        else
            dbHandler.addPaidShowsRenewal(sale);
    }

    String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPartnerAndSales() {
        addSale(null, 99);
        addSale(null, 99);
        addSale("Paid", 50);
        addSale("Paid", 30);
        // Pending counts as a sold show but not as collected money: three shows are sold, and INR
        // 50 plus 30 is collected.
        addSale("Pending", 20);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals("Sri Ganesh Mobiles", text(home, R.id.tvPartnerName));
        assertEquals("Credits: 500", text(home, R.id.tvCredits));
        // Two renewals of 99 give a count of 2 and INR 198.
        assertEquals("Renewals: 2 (INR 198)", text(home, R.id.tvRenewals));
        assertEquals("Paid Shows Sold: 3 (INR 80)", text(home, R.id.tvPaidShows));

        addSale(null, 99);
        // pause and resume run onResume again, which picks up the third renewal: 3 times 99 is
        // 297.
        controller.pause().resume();
        assertEquals("Renewals: 3 (INR 297)", text(home, R.id.tvRenewals));
    }

    @Test
    public void buttonsOpenRenewalsAndPaidShows() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnRenewals).performClick();
        // Each click is checked right after it, so the started screens are read in click order.
        assertEquals(Renewals.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnPaidShows).performClick();
        assertEquals(PaidShows.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEmptiesSessionAndOpensLogin() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click goes through onOptionsItemSelected, and the test expects the session
        // emptied, Login started and the home screen finishing.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        assertFalse(session.checkLogin());
        assertNull(session.getUserDetails().get(UserSessionManager.KEY_NAME));
        assertEquals(Login.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
