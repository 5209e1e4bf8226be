/*
 * Hosts the paid-show list fragment and a cart that the list adds to and removes from. The
 * selected shows live in a static list shared with PaymentSummary, which reads it to build the
 * purchase and clears it once a purchase succeeds. The running total and count are kept in the
 * cart's text views and re-read on every change. Tapping Pay passes the current total to
 * PaymentSummary as the TOTPRICE extra.
 */
package partner.otm.sim.app.simotm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PaidShows extends AppCompatActivity{
    Button btnPay;
    /**
     * Last total computed by addtocart or deletefromcart; it stays 0 until one of them runs, so
     * tapping Pay before any selection sends 0.
     */
    int totPrice=0;
    /**
     * Static, so it outlives this activity instance and is the same list PaymentSummary reads; it
     * is emptied only through onBackPressed or ClearPaidShows.
     */
    private static ArrayList<ShowData> selectPaidShows= new ArrayList<ShowData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_shows);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment paidShowsFragment = new PaidShowsFragment();
        fragmentManager.beginTransaction().replace(R.id.shop_fragment_container, paidShowsFragment).addToBackStack("ShopFragment").commit();
        btnPay = findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaidShows.this,PaymentSummary.class);
                i.putExtra("TOTPRICE",totPrice);
                startActivity(i);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_paid_shows, menu);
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
     * Back clears the shared selection before finishing, so the cart does not carry over to the
     * next visit, and the fragment back stack entry is not popped first.
     */
    public void onBackPressed(){
        Log.d("CDA","onBackPressed Paid Shows");
        selectPaidShows.clear();
        finish();
    }

    public void addSelectedShows(ShowData fsd){
        selectPaidShows.add(fsd);
    }

    public static void ClearPaidShows(){
        selectPaidShows.clear();
    }

    /**
     * ArrayList.remove(Object) drops only the first element that equals fsd according to
     * ShowData's equals.
     */
    public void deleteSelectedShows(ShowData fsd){
        selectPaidShows.remove(fsd);
    }

    public static ArrayList<ShowData> listSelectedShows(){
        return selectPaidShows;
    }

    /**
     * The cart text views hold the running state: the current total and count are parsed from
     * them, adjusted and written back, so they must start as integer text or parseInt throws. For
     * example, a total of 150 plus a show priced 50 gives 200, shown as INR 200, and a count of 2
     * becomes 3, which makes the basket visible. Always returns true.
     */
    public boolean addtocart(ShowData fsd){
        TextView tvSelected = this.findViewById(R.id.ShareparentSelect);
        TextView tvCartPriceDisp = this.findViewById(R.id.cartPrice);
        TextView tvCartSelCnt = this.findViewById(R.id.CartselCnt);
        TextView tvCartSelPriceVal = this.findViewById(R.id.CartselPrice);
        RelativeLayout rlTopBasket = this.findViewById(R.id.ShoppingCartLayout);
        totPrice = Integer.parseInt(tvCartSelPriceVal.getText().toString()) + fsd.getPrice();
        tvCartSelPriceVal.setText(Integer.toString(totPrice));
        tvCartPriceDisp.setText("INR " + totPrice);
        int cnt = Integer.parseInt(tvCartSelCnt.getText().toString()) + 1;
        if(cnt>0)
            rlTopBasket.setVisibility(View.VISIBLE);
        else
            rlTopBasket.setVisibility(View.GONE);
        tvCartSelCnt.setText(Integer.toString(cnt));
        tvSelected.setText("Shows (" + cnt + ")");
        addSelectedShows(fsd);
        return true;
    }

    /**
     * Mirror of addtocart: subtracts the price and one from the count, and hides the basket once
     * the count reaches 0 or below.
     */
    public boolean deletefromcart(ShowData fsd){
        TextView tvSelected = this.findViewById(R.id.ShareparentSelect);
        TextView tvCartPriceDisp = this.findViewById(R.id.cartPrice);
        TextView tvCartSelCnt = this.findViewById(R.id.CartselCnt);
        TextView tvCartSelPriceVal = this.findViewById(R.id.CartselPrice);
        RelativeLayout rlTopBasket = this.findViewById(R.id.ShoppingCartLayout);
        totPrice = Integer.parseInt(tvCartSelPriceVal.getText().toString()) - fsd.getPrice();
        tvCartSelPriceVal.setText(Integer.toString(totPrice));
        tvCartPriceDisp.setText("INR " + totPrice);
        int cnt = Integer.parseInt(tvCartSelCnt.getText().toString()) - 1;
        if(cnt>0)
            rlTopBasket.setVisibility(View.VISIBLE);
        else
            rlTopBasket.setVisibility(View.GONE);
        tvCartSelCnt.setText(Integer.toString(cnt));
        tvSelected.setText("Shows (" + cnt + ")");
        deleteSelectedShows(fsd);
        return true;
    }

}
