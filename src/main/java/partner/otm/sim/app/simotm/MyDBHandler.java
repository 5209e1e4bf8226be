/*
 * Keeps a local SQLite record of two kinds of sale made in the app, SIM renewals and paid-show
 * purchases, each in its own table. The helper creates both tables on first open and rebuilds them
 * whenever the version changes. The insert methods stamp each row with the current local time, and
 * the count and sum methods read totals back from those rows. Every public method opens the
 * database, runs one statement and closes it again, so no connection is held between calls.
 */
package partner.otm.sim.app.simotm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDBHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which drops both tables along with
     * their rows.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "simotmDB.db";

    public static final String TABLE_SIM_RENEWALS = "SIM_RENEWALS";
    public static final String TABLE_SIM_PAIDSHOWS = "SIM_PAID_SHOWS";

    public static final String COL_ID = "_id";
    public static final String COL_USERID = "userid";
    public static final String COL_MOBILENO = "mobileno";
    public static final String COL_CUSTOMERID = "customerid";
    public static final String COL_PRICE = "price";
    public static final String COL_RENEW_FEES = "renewfees";
    public static final String COL_SHOWID = "showid";
    /**
     * Holds text from getDateTime in day-first order, so sorting this column as text does not sort
     * it by time.
     */
    public static final String COL_CREATED_AT = "created_at";
    public static final String COL_STATUS = "status";
    public static final String COL_SHOWNAME= "showname";

    /**
     * The name and version arguments are ignored, and the fixed DATABASE_NAME and DATABASE_VERSION
     * are always passed to SQLiteOpenHelper, so every instance opens the same file at the same
     * version.
     */
    public MyDBHandler(Context context, String DatabaseName, SQLiteDatabase.CursorFactory factory,
                       int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createRenewalTable(db);
        createPaidShowsTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIM_RENEWALS);
        createRenewalTable(db);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIM_PAIDSHOWS);
        createPaidShowsTable(db);
    }
    
   /**
    * A failing CREATE is only printed, so onCreate still completes and the table stays missing
    * until the next upgrade, and later queries on it throw.
    */
   private void createRenewalTable(SQLiteDatabase db){
       try {
           String CREATE_RENEWAL_TABLE = "CREATE TABLE " + TABLE_SIM_RENEWALS + " ("
                   + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + COL_USERID + " INTEGER, "
                   + COL_MOBILENO + " TEXT, "
                   + COL_CUSTOMERID +" INTEGER ,"
                   + COL_RENEW_FEES + " INTEGER ,"
                   + COL_CREATED_AT +" DATETIME );";
           db.execSQL(CREATE_RENEWAL_TABLE);
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Same shape as the renewal table plus show id, price, status and show name; the status column
     * is what getPaidShowsCollection filters on.
     */
    private void createPaidShowsTable(SQLiteDatabase db){
        try {
            String CREATE_PAID_SHOWS_TABLE = "CREATE TABLE " + TABLE_SIM_PAIDSHOWS + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_USERID + " INTEGER, "
                    + COL_SHOWID + " INTEGER, "
                    + COL_MOBILENO + " TEXT, "
                    + COL_PRICE + " INTEGER, "
                    + COL_STATUS + " TEXT, "
                    + COL_SHOWNAME + " TEXT, "
                    + COL_CUSTOMERID +" INTEGER,"
                    + COL_CREATED_AT + " DATETIME );";
            db.execSQL(CREATE_PAID_SHOWS_TABLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts every paid-show row whatever its status by fetching all rows and reading the cursor
     * size, so the whole table is read to get one number.
     */
    public int getPaidShowsSoldCnt(){
        String countQuery = "SELECT  * FROM " + TABLE_SIM_PAIDSHOWS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int recordCount = cursor.getCount();
        cursor.close();
        db.close();
        return recordCount;
    }

    public int getRenewalCnt(){
        String countQuery = "SELECT * FROM " + TABLE_SIM_RENEWALS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int recordCount = cursor.getCount();
        cursor.close();
        db.close();
        return recordCount;
    }

    public int getRenewalAmount(){
        Log.d("Renew SUM","Query");
        // SUM without GROUP BY always returns exactly one row, so the loop runs once and the No
        // Records branch is not reached, even on an empty table.
        String query = "Select SUM(renewfees) FROM " + TABLE_SIM_RENEWALS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int contentval=0;
        if ( cursor.moveToFirst() ) {
            do {
                contentval = cursor.getInt(0);
            } while(cursor.moveToNext());
        }
        else {
            Log.d("Renewal SUM","No Records");
        }
        cursor.close();
        db.close();
        return contentval;
    }


    public int getPaidShowsCollection(){
        // Only rows whose status is exactly 'Paid' are summed, which is the value PaymentSummary
        // stores. For example, two Paid rows priced 50 and 120 give 170.
        String query = "Select SUM(price) val FROM " + TABLE_SIM_PAIDSHOWS + " WHERE " + COL_STATUS + " = 'Paid'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int contentval=0;
        if ( cursor.moveToFirst() ) {
            do {
                contentval = cursor.getInt(0);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return contentval;
    }


    public void addRenewals(RenewalData renewdata) {
        ContentValues values = new ContentValues();
        values.put(COL_USERID, renewdata.getUserid());
        values.put(COL_MOBILENO, renewdata.getMobileno());
        values.put(COL_CUSTOMERID, renewdata.getCustomerid());
        // The renewal fee is taken from the price field of RenewalData.
        values.put(COL_RENEW_FEES, renewdata.getPrice());
        values.put(COL_CREATED_AT,getDateTime());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_SIM_RENEWALS, null, values);
        db.close();
    }

    /**
     * Customer id is not put, so that column stays NULL in paid-show rows.
     */
    public void addPaidShowsRenewal(RenewalData renewdata) {
        ContentValues values = new ContentValues();
        values.put(COL_USERID, renewdata.getUserid());
        values.put(COL_SHOWID, renewdata.getShowid());
        values.put(COL_MOBILENO, renewdata.getMobileno());
        values.put(COL_PRICE, renewdata.getPrice());
        values.put(COL_STATUS,renewdata.getStatus());
        values.put(COL_SHOWNAME,renewdata.getShowname());
        values.put(COL_CREATED_AT,getDateTime());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_SIM_PAIDSHOWS, null, values);
        db.close();
    }

    /**
     * Formats the device's current time in the default locale as two-digit day, month and
     * four-digit year, then 24-hour hours, minutes and seconds.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
}
