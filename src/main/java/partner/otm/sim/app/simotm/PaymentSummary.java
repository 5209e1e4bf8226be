/*
 * Final checkout step: shows the shows selected in PaidShows and their total, takes the customer's
 * mobile number and submits the purchase. The confirm button runs a length check, a network check
 * and a confirmation dialog, whose Confirm button calls Purchase, which checks again and starts
 * ShowsPurchase. On status 1 that task, after sending the selected show ids to the server through
 * DBSyncMethods, records each show locally as Paid, stores the returned balance as credits, clears
 * the shared selection and opens MainActivity. The confirm button stays disabled from a passing
 * check until the flow is cancelled or fails.
 */
package partner.otm.sim.app.simotm;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PaymentSummary extends AppCompatActivity {
    String mobileNo;
    TextView tvCustomerMobile;
    Button btnConfirm;
    /**
     * Read from the SIMOTM preferences; 0 when no user id was stored.
     */
    int userid;
    /**
     * Total passed from PaidShows as the TOTPRICE extra; stays 0 when there are no extras.
     */
    int totprice=0;
    SharedPreferences.Editor editor;
    /**
     * Colon-separated show ids, built in ShowsPurchase for the server request.
     */
    String selectedShows="";
    /**
     * Shared by both background tasks; each onPreExecute replaces it with a new dialog.
     */
    private ProgressDialog pDialog;
    ArrayList<ShowData> listPaidShows = new ArrayList<ShowData>();
    DBSyncMethods dbSyncMethods;
    MyDBHandler dbHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_summary);
        // Only the context matters here, because MyDBHandler ignores the other arguments and uses
        // its own name and version.
        dbHandler = new MyDBHandler(this, null, null, 1);
        Bundle extras = getIntent().getExtras();
        if(extras !=null){
            totprice = extras.getInt("TOTPRICE");
        }

        dbSyncMethods = new DBSyncMethods();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences settings = this.getSharedPreferences("SIMOTM", MODE_PRIVATE);
        userid = settings.getInt(UserSessionManager.KEY_ID, 0);
        editor = settings.edit();

        TextView tvPrice = findViewById(R.id.tvTotCost);
        tvPrice.setText("INR " + totprice);
        tvCustomerMobile= findViewById(R.id.etCustomerMobile);
        btnConfirm= findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(ValidateMobileNo()) {
                    if(AppConfig.isNetworkStatusAvailable(getApplicationContext()))
                        VerifyNumberAlert("Confirmation","Please collect INR "+ totprice +" and confirm the entered mobile no: "+ tvCustomerMobile.getText().toString()+" is correct before proceeding" );
                    else
                        Toast.makeText(getApplicationContext(),"Not Connected to Internet, Connect and Try Again!!",Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Loads the selection right away so the review list is filled before the customer
        // confirms.
        new LoadPaidShowsList().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment_summary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Only the length is checked, so any text of exactly 10 characters passes. On success the
     * confirm button is disabled so a second tap cannot open another confirmation, and it is
     * enabled again when the confirmation is cancelled or the purchase fails.
     */
    public boolean ValidateMobileNo(){
        // Reset errors.
        tvCustomerMobile.setError(null);

        mobileNo = tvCustomerMobile.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(mobileNo)) {
            tvCustomerMobile.setError("Mobile No Required");
            focusView = tvCustomerMobile;
            cancel = true;
        }
        else if (mobileNo.length()!=10) {
            tvCustomerMobile.setError("Invalid Mobile No");
            focusView = tvCustomerMobile;
            cancel = true;
        }
        else{
            btnConfirm.setEnabled(false);
        }
        if (cancel) {
            // There was an error; focus the field with the error.
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Repeats the ValidateMobileNo checks because it runs from the dialog, and reads the number
     * from the field again so mobileNo matches what is submitted. The totPrice argument is only
     * logged; ShowsPurchase sends the field totprice.
     */
    public void Purchase(int totPrice){
        // Reset errors.
        tvCustomerMobile.setError(null);

        mobileNo = tvCustomerMobile.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(mobileNo)) {
            tvCustomerMobile.setError("Mobile No Required");
            focusView = tvCustomerMobile;
            cancel = true;
        }
        else if (mobileNo.length()!=10) {
            tvCustomerMobile.setError("Invalid Mobile No");
            focusView = tvCustomerMobile;
            cancel = true;
        }
        else{
            btnConfirm.setEnabled(false);
        }
        if (cancel) {
            // There was an error; focus the field with the error.
            focusView.requestFocus();
        } else {
            // Submit the purchase in the background.
            Log.d("Submit Purchase",":INR " + totPrice);
            new ShowsPurchase().execute();
        }
    }
    /**
     * Not cancelable, so it closes only through Confirm or Cancel. Cancel re-enables the button
     * that ValidateMobileNo disabled, and Confirm hands over to Purchase.
     */
    public void VerifyNumberAlert(String title,String desc) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(desc)
                .setCancelable(false)
                .setPositiveButton("Confirm",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Purchase(totprice);
                        dialog.cancel();
                    }
                })

                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        btnConfirm.setEnabled(true);
                        dialog.cancel();
                    }
                });

        // 3. Get the AlertDialog from create()
        AlertDialog alertDialog = alertDialogBuilder.create();

        // 4. Show the Alert
        alertDialog.show();
    }

    /** Display an alert message */
    public void DisplayAlert(String title,String desc) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(desc)
                .setCancelable(false)
                .setPositiveButton("Okay",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        dialog.cancel();
                    }
                });

        // 3. Get the AlertDialog from create()
        AlertDialog alertDialog = alertDialogBuilder.create();

        // 4. Show the Alert
        alertDialog.show();
    }

    /**
     * Finishes without clearing the selection in PaidShows, so returning to the cart keeps the
     * chosen shows.
     */
    public void onBackPressed(){
        finish();
    }

    class ShowsPurchase extends AsyncTask<Void,String,ResponseData> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PaymentSummary.this);
            pDialog.setMessage("Processing...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ResponseData doInBackground(Void... arg0) {
            // Built fresh on each run with a leading colon; for example, ids 3 and 7 give ":3:7".
            selectedShows = "";
            for(int j=0;j<PaidShows.listSelectedShows().size();j++)
                selectedShows = selectedShows + ":" + PaidShows.listSelectedShows().get(j).get_id();
            // The server call runs on the background thread. Status 1 is treated as success, and
            // any other value as a failure whose message is shown to the user.
            ResponseData response = dbSyncMethods.PurchaseSelectedShows(mobileNo,selectedShows,userid,totprice);
            Log.d("Response Status ",":" + response.getMessage());

            if(response.getStatus() ==1){
                // One local row per selected show, each marked Paid, so both
                // getPaidShowsCollection and getPaidShowsSoldCnt include it; customer id is left
                // empty.
                for(int i=0;i<PaidShows.listSelectedShows().size();i++){
                    RenewalData renewdata = new RenewalData();
                    renewdata.setMobileno(mobileNo);
                    renewdata.setUserid(userid);
                    renewdata.setShowid(PaidShows.listSelectedShows().get(i).get_id());
                    renewdata.setStatus("Paid");
                    renewdata.setPrice(PaidShows.listSelectedShows().get(i).getPrice());
                    renewdata.setShowname(PaidShows.listSelectedShows().get(i).getName());
                    dbHandler.addPaidShowsRenewal(renewdata);
                    Log.d("Show Price",":" +PaidShows.listSelectedShows().get(i).getPrice());
                    Log.d("Selected Shows",":" +PaidShows.listSelectedShows().get(i).get_id());
                }
               // Stores the balance returned by the server as the user's credits; commit writes
               // synchronously, here on the background thread.
               editor.putInt(UserSessionManager.KEY_CREDITS, response.getBalance());
               editor.commit();
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseData result) {
            Log.d("Purchase Completed", result.getMessage());
            pDialog.dismiss();
            if (result.getStatus() == 1) {
                // The selection is cleared only after success, so a failed attempt can be retried
                // with the same shows.
                PaidShows.ClearPaidShows();
                Intent i = new Intent(PaymentSummary.this, MainActivity.class);
                startActivity(i);
                Toast.makeText(getApplicationContext(),"Transaction completed Successfully!!",Toast.LENGTH_SHORT).show();
            } else {
                // On failure the Confirm button is enabled again and the server's message is
                // shown.
                btnConfirm.setEnabled(true);
                DisplayAlert("Transaction Failed", result.getMessage());
            }
        }

    }

    /**
     * Takes PaidShows' static list itself rather than a copy, so the adapter shows the same list
     * object that the cart edits.
     */
    public class LoadPaidShowsList extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PaymentSummary.this);
            pDialog.setMessage("Loading Selected Shows...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            listPaidShows = PaidShows.listSelectedShows();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // The adapter gets the application context rather than this activity.
            ListViewPurchase Listpaidshows = new ListViewPurchase(getApplicationContext(),listPaidShows);
            ListView paidList = findViewById(R.id.ReviewPurchaseList);
            paidList.setAdapter(Listpaidshows);
        }

    }
}
