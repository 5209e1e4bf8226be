package partner.otm.sim.app.simotm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide settings: where the partner back end is, and whether a network is up.
 */
public class AppConfig {
    /**
     * Base address of the partner back end that DBSyncMethods calls. It points at this machine;
     * the tests and the start command set it to the back-end stand-in's port.
     */
    public static String SERVER_URL = "http://localhost:8080/";

    public static boolean isNetworkStatusAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
