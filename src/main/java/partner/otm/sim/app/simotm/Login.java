/*
 * Screen that validates a mobile number and password, checks for a network, and then runs
 * UserLogin, an AsyncTask, to log in through DBSyncMethods. ValidateLogin copies the field texts
 * into mobileNo and password, which the task reads later, so validation must run before the task
 * starts. On status 1 the answer and the device id are saved as the session, and MainActivity
 * opens in place of this screen. Otherwise the server's message is shown in an alert.
 */
package partner.otm.sim.app.simotm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Logs the partner in with a 10-character mobile number and a password. The back end checks them
 * and records this phone's device id; the answer is stored through UserSessionManager.
 */
public class Login extends AppCompatActivity {
    /**
     * Filled by ValidateLogin on the UI thread, then read by UserLogin in the background and again
     * when it saves the session.
     */
    String mobileNo;
    String password;
    TextView tvMobileNo;
    TextView tvPassword;
    Button btnLogin;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvMobileNo = findViewById(R.id.etMobileNo);
        tvPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs only after validation passes, so an empty field gives a
                // field error rather than the connection toast.
                if (ValidateLogin()) {
                    if (AppConfig.isNetworkStatusAvailable(getApplicationContext()))
                        new UserLogin().execute();
                    else
                        Toast.makeText(getApplicationContext(), "Not Connected to Internet, Connect and Try Again!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public boolean ValidateLogin() {
        // Reset errors.
        tvMobileNo.setError(null);
        tvPassword.setError(null);

        mobileNo = tvMobileNo.getText().toString();
        password = tvPassword.getText().toString();

        View focusView = null;

        // The checks stop at the first failure, so only one field carries an error: an empty
        // mobile number hides any password problem.
        if (TextUtils.isEmpty(mobileNo)) {
            tvMobileNo.setError("Mobile No Required");
            focusView = tvMobileNo;
        } else if (mobileNo.length() != 10) {
            tvMobileNo.setError("Invalid Mobile No");
            focusView = tvMobileNo;
        } else if (TextUtils.isEmpty(password)) {
            tvPassword.setError("Password Required");
            focusView = tvPassword;
        }
        if (focusView != null) {
            // There was an error; focus the field with the error.
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /** Display an alert message */
    public void DisplayAlert(String title, String desc) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        // The alert cannot be cancelled, so it closes only through Okay.
        alertDialogBuilder.setMessage(desc)
                .setCancelable(false)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //threaded task for partner login
    class UserLogin extends AsyncTask<Void, String, ResponseData> {
        String mDeviceId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Login.this);
            pDialog.setMessage("Logging in...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ResponseData doInBackground(Void... arg0) {
            //Get Device ID
            TelephonyManager tMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Kept in the task so that onPostExecute saves the same device id that was sent with
            // the login.
            mDeviceId = tMgr.getDeviceId();
            return new DBSyncMethods().PartnerLogin(mobileNo, password, mDeviceId);
        }

        @Override
        protected void onPostExecute(ResponseData result) {
            Log.d("Login Status", result.getMessage());
            pDialog.dismiss();
            // Status 1 is success. Status 0 covers both a refusal from the server and a failed
            // call, and DisplayAlert shows either message as it is.
            if (result.getStatus() == 1) {
                UserSessionManager session = new UserSessionManager(getApplicationContext());
                session.createUserLoginSession(result.getUserid(), result.getName(), mobileNo, result.getOtmid(), mDeviceId, result.getBalance());
                Intent i = new Intent(Login.this, MainActivity.class);
                startActivity(i);
                // finish removes this screen, so Back from MainActivity does not return to the
                // login form.
                finish();
            } else {
                DisplayAlert("Login Failed", result.getMessage());
            }
        }
    }
}
