package partner.otm.sim.app.simotm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class SplashScreen extends Activity {

    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Session class instance
        session = new UserSessionManager(getApplicationContext());

        // Waits about one second off the UI thread, then opens MainActivity when the stored login
        // flag is true, otherwise Login.
        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(1000);
                }catch(Exception e){
                    e.printStackTrace();
                }finally{

                    // checkLogin only reads the stored flag and does not check any other session
                    // data.
                    if (session.checkLogin()) {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(i);
                    }else {
                        Intent i = new Intent(SplashScreen.this,Login.class);
                        startActivity(i);
                    }
                    finish();
                }
            }
        };
        timerThread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
