package partner.otm.sim.app.simotm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PartnerServer;

/**
 * The README's start command, mvn -B test -Dtest=LaunchApp: does the host's part (the back-end
 * stand-in on this machine, AppConfig pointed at it, a device id on the phone), launches the app
 * through its MAIN/LAUNCHER intent as Android's launcher does, and prints which screen opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        PartnerServer server = TestSupport.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(TestSupport.DEVICE_ID);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        System.out.println("Launched " + launch.getComponent().getShortClassName() + " (back end at " + AppConfig.SERVER_URL
                + "), which opened " + TestSupport.nextStartedActivity().getComponent().getShortClassName());
        server.stop();
    }
}
