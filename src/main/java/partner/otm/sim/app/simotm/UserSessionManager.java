package partner.otm.sim.app.simotm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

/**
 * Wraps the "SIMOTM" preferences file that Renewals also reads directly, so the key names here
 * must stay in step with it.
 */
public class UserSessionManager {
    // Preference keys (public to access from outside)
    public static final String KEY_ID = "s_id";

    public static final String KEY_NAME = "s_name";

    public static final String KEY_MOBILE = "s_mobile";

    public static final String KEY_OTM_ID = "s_otm_id";

    public static final String KEY_DEVICE_ID = "s_deviceid";

    public static final String KEY_RENEWAL_FEES = "s_fees";

    public static final String KEY_CREDITS = "s_credits";
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Sharedpref file name
    private static final String PREFER_NAME = "SIMOTM";
    // All Shared Preferences Keys
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;



    // Constructor
    public UserSessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    //Create login session
    public void createUserLoginSession(int id, String name, String mobile, int otmid, String deviceId, int Credits){
        // Storing login value as TRUE
        editor.putBoolean(IS_USER_LOGIN, true);

        // Storing Details in pref
        editor.putInt(KEY_ID, id);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_MOBILE, mobile);
        editor.putInt(KEY_OTM_ID, otmid);
        editor.putString(KEY_DEVICE_ID, deviceId);
        // The renewal fee is always stored as 99, whatever the caller passes. commit() writes all
        // values synchronously.
        editor.putInt(KEY_RENEWAL_FEES, 99);
        editor.putInt(KEY_CREDITS, Credits);
        editor.commit();
    }

    public boolean checkLogin(){
        // Check User Login
        if(!this.isUserLoggedIn()){
            Log.d("IsUserLoggedIn!", "No");
            return false;
        }
        else{
            Log.d("IsUserLoggedIn!", "Yes");
            return true;
        }
    }

    //Getting user details from pref
    public HashMap<String, String> getUserDetails(){

        // All values are returned as text. Missing string keys map to null rather than being left
        // out.
        HashMap<String, String> user = new HashMap<String, String>();

        // Reading Details from pref
        user.put(KEY_ID, getIntAsString(KEY_ID));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_OTM_ID, getIntAsString(KEY_OTM_ID));
        user.put(KEY_DEVICE_ID, pref.getString(KEY_DEVICE_ID, null));
        user.put(KEY_RENEWAL_FEES, getIntAsString(KEY_RENEWAL_FEES));
        user.put(KEY_CREDITS, getIntAsString(KEY_CREDITS));

        // return user
        return user;
    }

    // Integer prefs are read as int and returned as text, null when absent
    private String getIntAsString(String key){
        // The contains check separates a stored 0 from an absent key. For example, credits saved
        // as 0 give "0", while credits never saved give null.
        return pref.contains(key) ? String.valueOf(pref.getInt(key, 0)) : null;
    }

    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, Login.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    // Check for login
    public boolean isUserLoggedIn(){
        // Returns false both before any login and after logoutUser.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

}
