/*
 * Checks SplashScreen's routing: with no stored session it starts Login, and after
 * UserSessionManager.createUserLoginSession has stored one it starts MainActivity. The started
 * activity is read through nextStartedActivity, which idles the main looper and polls, so a start
 * posted for later is still caught.
 */
package partner.otm.sim.app.simotm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens SplashScreen, which routes by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensLoginWithoutSession() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(Login.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensMainActivityAfterLogin() throws Exception {
        new UserSessionManager(RuntimeEnvironment.getApplication())
                .createUserLoginSession(1, "Sri Ganesh Mobiles", "9876543210", 501, TestSupport.DEVICE_ID, 500);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }
}
