package partner.otm.sim.app.simotm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Home screen: the partner's name and credits, and the sales made on this device. It opens
 * Renewals and PaidShows, and its menu logs out.
 */
public class MainActivity extends AppCompatActivity {
    UserSessionManager session;
    MyDBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new UserSessionManager(getApplicationContext());
        dbHandler = new MyDBHandler(this, null, null, 1);

        findViewById(R.id.btnRenewals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Renewals.class));
            }
        });
        findViewById(R.id.btnPaidShows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PaidShows.class));
            }
        });
    }

    /**
     * Read again each time the screen shows, so a sale made on another screen is counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> user = session.getUserDetails();
        ((TextView) findViewById(R.id.tvPartnerName)).setText(user.get(UserSessionManager.KEY_NAME));
        ((TextView) findViewById(R.id.tvCredits)).setText("Credits: " + user.get(UserSessionManager.KEY_CREDITS));
        ((TextView) findViewById(R.id.tvRenewals)).setText("Renewals: " + dbHandler.getRenewalCnt() + " (INR " + dbHandler.getRenewalAmount() + ")");
        ((TextView) findViewById(R.id.tvPaidShows)).setText("Paid Shows Sold: " + dbHandler.getPaidShowsSoldCnt() + " (INR " + dbHandler.getPaidShowsCollection() + ")");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            session.logoutUser();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
