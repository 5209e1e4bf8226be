package partner.otm.sim.app.simotm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import backend.PartnerServer;

/** Choosing paid shows into the cart and paying for them. */
@RunWith(RobolectricTestRunner.class)
public class PaidShowsTest {
    Context app = RuntimeEnvironment.getApplication();
    PartnerServer server;
    /**
     * Reads the local sales database that a successful payment writes to.
     */
    MyDBHandler dbHandler = new MyDBHandler(app, null, null, 1);

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // Empties any cart left by an earlier test.
        PaidShows.ClearPaidShows();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    PaidShows openPaidShows() throws Exception {
        PaidShows paidShows = Robolectric.buildActivity(PaidShows.class).setup().get();
        TestSupport.finishTasks();
        return paidShows;
    }

    /** Clicks the check box of a row, as the user taps it. */
    void tick(PaidShows paidShows, int position) {
        ListView list = paidShows.findViewById(R.id.paidShowsListView);
        // A fresh row is built for each tick, and its check state comes from the show's selected
        // flag. Ticking the same position again therefore unticks it and removes the show from the
        // cart.
        list.getAdapter().getView(position, null, list).findViewById(R.id.chkSelect).performClick();
    }

    String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsShowsAndKeepsCart() throws Exception {
        PaidShows paidShows = openPaidShows();
        assertEquals(3, ((ListView) paidShows.findViewById(R.id.paidShowsListView)).getAdapter().getCount());
        tick(paidShows, 0);
        tick(paidShows, 1);
        // Positions 0 and 1 cost 50 and 30, so two ticks give a count of 2 and INR 80.
        assertEquals("Shows (2)", text(paidShows, R.id.ShareparentSelect));
        assertEquals("INR 80", text(paidShows, R.id.cartPrice));
        assertEquals(View.VISIBLE, paidShows.findViewById(R.id.ShoppingCartLayout).getVisibility());

        tick(paidShows, 0);
        assertEquals("Shows (1)", text(paidShows, R.id.ShareparentSelect));
        // Unticking the 50 show leaves one show at INR 30.
        assertEquals("INR 30", text(paidShows, R.id.cartPrice));
        assertEquals(1, PaidShows.listSelectedShows().size());

        paidShows.onBackPressed();
        // Going back empties the cart.
        assertTrue(PaidShows.listSelectedShows().isEmpty());
    }

    @Test
    public void rotatingWhileShowsLoadKeepsList() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Background work is queued instead of run, so the load started by the first activity is
        // still pending when recreate replaces that activity.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<PaidShows> controller = Robolectric.buildActivity(PaidShows.class).setup();
        controller.recreate();
        for (Runnable load : loads)
            load.run();
        // The main looper is idled only after the queued loads have run, which delivers their
        // results. The recreated screen must still end up with all three shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ListView) controller.get().findViewById(R.id.paidShowsListView)).getAdapter().getCount());
    }

    @Test
    public void saysWhenNoShowsCome() throws Exception {
        // With the server down the show list comes back empty, and the screen says so.
        server.stop();
        PaidShows paidShows = openPaidShows();
        TextView noShows = paidShows.findViewById(R.id.noPaidShowsText);
        assertEquals("No Paid Shows available currently!!", noShows.getText().toString());
        assertEquals(View.VISIBLE, noShows.getVisibility());
    }

    /** Ticks the first two shows (INR 50 and 30), pays, and opens PaymentSummary as btnPay asks. */
    PaymentSummary payForTwoShows(int partnerId) throws Exception {
        // The session starts at 0 credits, so the balance saved after paying can only come from
        // the server's answer.
        new UserSessionManager(app).createUserLoginSession(partnerId, "Partner", "9876543210", 501, TestSupport.DEVICE_ID, 0);
        PaidShows paidShows = openPaidShows();
        tick(paidShows, 0);
        tick(paidShows, 1);
        paidShows.findViewById(R.id.btnPay).performClick();
        Intent pay = TestSupport.nextStartedActivity();
        PaymentSummary summary = Robolectric.buildActivity(PaymentSummary.class, pay).setup().get();
        TestSupport.finishTasks();
        return summary;
    }

    void confirm(PaymentSummary summary, String customerMobile) throws Exception {
        summary.tvCustomerMobile.setText(customerMobile);
        summary.findViewById(R.id.btnConfirm).performClick();
        // Confirm first asks in an alert, and its positive button goes ahead with the payment,
        // which finishTasks then completes.
        TestSupport.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.finishTasks();
    }

    @Test
    public void paysForSelectedShows() throws Exception {
        PaymentSummary summary = payForTwoShows(1);
        assertEquals("INR 80", text(summary, R.id.tvTotCost));
        assertEquals(2, ((ListView) summary.findViewById(R.id.ReviewPurchaseList)).getAdapter().getCount());

        confirm(summary, "9988776655");
        assertEquals(2, dbHandler.getPaidShowsSoldCnt());
        assertEquals(80, dbHandler.getPaidShowsCollection());
        // Partner 1 had 500 on the server, so spending 80 leaves 420. It is stored as an int under
        // KEY_CREDITS in the SIMOTM preferences.
        assertEquals(420, app.getSharedPreferences("SIMOTM", Context.MODE_PRIVATE).getInt(UserSessionManager.KEY_CREDITS, -1));
        assertTrue(PaidShows.listSelectedShows().isEmpty());
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPaymentKeepsCart() throws Exception {
        PaymentSummary summary = payForTwoShows(2);
        confirm(summary, "9988776655");
        assertEquals("Transaction Failed", TestSupport.title(TestSupport.latestAlert()));
        assertEquals(2, PaidShows.listSelectedShows().size());
        // After a refusal the cart and the Confirm button stay as they were, so Confirm can be
        // pressed again.
        assertTrue(summary.btnConfirm.isEnabled());
        assertEquals(0, dbHandler.getPaidShowsSoldCnt());
    }

    @Test
    public void cancelledConfirmationLeavesConfirmOn() throws Exception {
        PaymentSummary summary = payForTwoShows(1);
        summary.tvCustomerMobile.setText("9988776655");
        summary.btnConfirm.performClick();
        TestSupport.latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets any queued UI work run before the check that Confirm is still enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(summary.btnConfirm.isEnabled());
    }

    @Test
    public void emptyNumberIsRequired() throws Exception {
        PaymentSummary summary = payForTwoShows(1);
        summary.findViewById(R.id.btnConfirm).performClick();
        // With no customer number, Confirm stops at the field error.
        assertEquals("Mobile No Required", summary.tvCustomerMobile.getError().toString());
    }
}
