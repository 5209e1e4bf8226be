/*
 * Lets a logged-in user submit a subscription renewal for a customer's mobile number, either as a
 * network request or by SMS. A click checks connectivity and asks for confirmation; Confirm calls
 * Renew, which validates the field, copies it into mobileNo and disables the button before
 * starting SubscriptionRenew or sendSMSStatus. Both paths read mobileNo after the field is cleared
 * and, on success, add a RenewalData row through dbHandler; the online path also saves the
 * returned credit balance in the "SIMOTM" preferences. RenewalStatusAlert reports each result, and
 * its button label decides what happens next.
 */
package partner.otm.sim.app.simotm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Renewals extends AppCompatActivity {
    /**
     * Disabled by Renew once the number passes validation. Enabled again by the SMS sent-result
     * receiver or by the Retry button of RenewalStatusAlert, so a second submission can't start
     * while one is running.
     */
    Button btnRenew;
    MyDBHandler dbHandler;
    /**
     * Copy of the entered number taken in Renew. The background task and the SMS receiver read
     * this field, not the text view, because the confirm dialog clears the view right after Renew
     * returns.
     */
    String mobileNo;
    TextView tvCustomerMobile;
    /**
     * Read from the KEY_ID preference, 0 when no session value exists, and stored in every
     * RenewalData row this screen adds.
     */
    int userid;
    ProgressBar registerProgress;
    /**
     * Editor on the same "SIMOTM" file that UserSessionManager uses; onPostExecute writes the new
     * credit balance through it.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewals);

        registerProgress = findViewById(R.id.register_progress);

        SharedPreferences settings = getSharedPreferences("SIMOTM", Context.MODE_PRIVATE);
        String registeredMobileNo = settings.getString(UserSessionManager.KEY_MOBILE, "");
        userid = settings.getInt(UserSessionManager.KEY_ID, 0);
        editor = settings.edit();

        Log.d("Registerd Mobile No", ":"+registeredMobileNo);

        //Instantiate MyDB Handler
        dbHandler = new MyDBHandler(this, null, null, 1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvCustomerMobile = findViewById(R.id.etCustomerMobile);
        btnRenew = findViewById(R.id.RenewBtn);
        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check runs before the dialog opens. This handler always passes
                // ONLINE, so the SMS branch of Renew is not reached from this button.
                if (AppConfig.isNetworkStatusAvailable(getApplicationContext())){
                    // The dialog quotes the raw field text; emptiness and length are checked only
                    // later, in Renew, after Confirm.
                    VerifyNumberAlert("ONLINE", "Confirmation", "Please verify and confirm the entered mobile no: "+ tvCustomerMobile.getText().toString()+" is correct");
                }else{
                    Toast.makeText(getApplicationContext(), "Not Connected to Internet, Connect and Try Again!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Validates the field, then dispatches on Subtype: "ONLINE" starts SubscriptionRenew and any
     * other value sends the SMS. The error set here on a rejected number is what VerifyNumberAlert
     * checks.
     */
    public void Renew(String Subtype){
        //Reset Errors
        tvCustomerMobile.setError(null);

        // Stores Value from Text Fields
        boolean cancel = false;
        View focusView = null;
        mobileNo = tvCustomerMobile.getText().toString();

        // Check whether the mobile number is empty or of wrong length
        if (TextUtils.isEmpty(mobileNo)) {
            tvCustomerMobile.setError("Mobile No Required");
            focusView = tvCustomerMobile;
            cancel = true;
        } else if (mobileNo.length() != 10) {
            tvCustomerMobile.setError("Invalid Mobile No");
            focusView = tvCustomerMobile;
            cancel = true;
        }
        else {
            btnRenew.setEnabled(false);
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            Log.d("Request SubType", ":" + Subtype);
            if (Subtype.equals("ONLINE")){
                new SubscriptionRenew().execute();
            }else {
                TelephonyManager tMgr = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
                String mDeviceId = tMgr.getDeviceId();
                // Same "SIM REN:SIMOTM01:<device id>:<mobile>" layout that doInBackground builds
                // for the online request.
                String contentMsg = "SIM REN:SIMOTM01:" + mDeviceId + ":" + mobileNo;
                Log.d("SMS Message", contentMsg);
                sendSMSStatus("5550000000", contentMsg);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_renewals, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * status is both the positive button's label and the choice of its action. "Finish" closes
     * this screen and opens MainActivity, "Okay" only logs, and any other label (onPostExecute
     * passes "Retry") clears the field and re-enables the button. The dialog is not cancelable,
     * and "Close" finishes the activity in every case.
     */
    public void RenewalStatusAlert(final String status, String title, String desc) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder
                .setMessage(desc)
                .setCancelable(false)
                .setPositiveButton(status, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (status.equals("Finish")) {
                            // finish() only schedules the close, so the lines after it still run
                            // and MainActivity is started from this activity.
                            finish();
                            Intent i = new Intent(Renewals.this, MainActivity.class);
                            startActivity(i);
                            Toast.makeText(getApplicationContext(), "Renewed Successfully!!", Toast.LENGTH_SHORT).show();
                        }
                        else if (status.equals("Okay")) {
                            Log.d("SMS Failed", "Depreciated");
                        } else {
                            tvCustomerMobile.setText("");
                            btnRenew.setEnabled(true);
                        }
                    }
                })
                .setNegativeButton("Close",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        finish();
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * On Confirm, type is passed unchanged to Renew. Only a number that Renew accepts is cleared
     * from the field, after Renew has copied it into mobileNo, so clearing does not change the
     * number being sent. The button stays disabled until the request has ended.
     */
    public void VerifyNumberAlert(final String type, String title, String desc) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder
                .setMessage(desc)
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Renew returns as soon as the task or SMS has started, before any result
                        // arrives.
                        Renew(type);
                        if (tvCustomerMobile.getError() == null) {
                            tvCustomerMobile.setText("");
                            Toast.makeText(getBaseContext(), "Renewal In Progress...", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Sends the message as one SMS and registers two receivers on each call, one for the send
     * result and one for the delivery report. The PendingIntents carry only the action names, and
     * the platform passes the status to each receiver as its result code.
     */
    private void sendSMSStatus(String phoneNumber, String message) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Runs before the switch, so the button is re-enabled for every send result,
                // including codes with no case below.
                btnRenew.setEnabled(true);
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        registerProgress.setVisibility(View.GONE);
                        RenewalStatusAlert("Okay", "Renewal Request Submitted", "Renewal Request submitted, If customer doesn't receive Renewal SMS within 10 mins call OTM Support");
                        // This row gets no price, unlike the online path, which copies the renewal
                        // fees from the response; the customer id is 0 in both paths.
                        RenewalData renewalData = new RenewalData();
                        renewalData.setUserid(userid);
                        renewalData.setMobileno(mobileNo);
                        renewalData.setCustomerid(0);
                        dbHandler.addRenewals(renewalData);
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        // Generic failure gets a dialog; the other error codes below only show a
                        // toast.
                        RenewalStatusAlert("Okay", "SMS Sent Failed!", "No balance on primary SIM Card for sending registration SMS");
                        registerProgress.setVisibility(View.GONE);
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(getBaseContext(), "SMS Sent Failure,No Service provider found!!", Toast.LENGTH_SHORT).show();
                        registerProgress.setVisibility(View.GONE);
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
                        registerProgress.setVisibility(View.GONE);
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
                        registerProgress.setVisibility(View.GONE);
                        break;
                }
            }
        }, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode())
                {
                    // Delivery reports only produce toasts; nothing is saved here.
                    case Activity.RESULT_OK:
                        Toast.makeText(getBaseContext(), "SMS delivered", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getBaseContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));

        SmsManager sms = SmsManager.getDefault();
        // A null service-centre address means the default one is used; the platform fires both
        // PendingIntents later, not during this call.
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //threaded task for subscription renewal
    class SubscriptionRenew extends AsyncTask<Void, String, ResponseData> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress bar stays visible for
            // the whole request.
            registerProgress.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on a worker thread. It reads mobileNo, which Renew set before execute(), and hands
         * the ResponseData from DBSyncMethods to onPostExecute on the UI thread.
         */
        @Override
        protected ResponseData doInBackground(Void... arg0) {
            //Get Device ID
            TelephonyManager tMgr = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String mDeviceId = tMgr.getDeviceId();

            String contentMsg ="SIM REN:SIMOTM01:"+mDeviceId+":"+mobileNo;
            Log.d("SIM OTM Content Msg", ":"+contentMsg);

            DBSyncMethods dbSyncMethods = new DBSyncMethods();
            return dbSyncMethods.SubscriptionRenewal(mobileNo, contentMsg);
        }

        @Override
        protected void onPostExecute(ResponseData result) {
            Log.d("Subscription Status", result.getMessage());
            registerProgress.setVisibility(View.GONE);
            String substatus = "Retry";
            // Success depends on a substring of the server message, not on a status code. A
            // message containing "Subscription Renewed Successfully." selects Finish; any other
            // text leaves substatus as "Retry".
            if (result.getMessage().contains("Subscription Renewed Successfully")){
                Log.d("Renewal", "Success");

                RenewalData renewalData = new RenewalData();
                renewalData.setUserid(userid);
                renewalData.setMobileno(mobileNo);
                renewalData.setCustomerid(0);
                renewalData.setPrice(result.getRenewalfees());
                // commit() writes synchronously, so the new KEY_CREDITS value is stored before the
                // dialog appears.
                editor.putInt(UserSessionManager.KEY_CREDITS, result.getBalance());
                editor.commit();
                dbHandler.addRenewals(renewalData);

                substatus = "Finish";
            }
            // The server message becomes the dialog text, and substatus becomes the button label
            // that RenewalStatusAlert acts on.
            RenewalStatusAlert(substatus, "Renewal Status" , result.getMessage());
        }
    }
}
