package partner.otm.sim.app.simotm.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import partner.otm.sim.app.simotm.MainActivity;
import partner.otm.sim.app.simotm.R;
import partner.otm.sim.app.simotm.UserSessionManager;

//This class is a service called from the GcmBroadcastReceiver to
//process the push notification and show an alert
//
//It reads the action, credits, title and message fields and posts an alert
public class GcmIntentService extends IntentService 
{
	public static final String TAG = "SIMOTM";
	public static final int NOTIFICATION_ID = 1;
	public static final int NOTIFICATION_MOVIE = 120;

	String Action,totCredits;
	Context context=null;
	SharedPreferences.Editor editor;
	private static final String ACTION_USB_PERMISSION = "app.sim.agile.com.sim.gcm.USB_PERMISSION" ;

	public GcmIntentService() {
		super("GcmIntentService");
		
	}	

	/**
	 * Runs on the IntentService worker thread, one intent at a time, so the blocking preference
	 * write below does not stall the UI.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(GcmIntentService.this);
		String messageType = gcm.getMessageType(intent);
		context = GcmIntentService.this.getApplicationContext();                            
		SharedPreferences mySettings = context.getSharedPreferences("SIMOTM", Context.MODE_PRIVATE);
		editor = mySettings.edit();
		
	    Action = extras.getString("ACTION");
    
	    try
	    {
	    	totCredits = String.valueOf(Integer.parseInt(extras.getString("KEY")));
	    }
	    catch (Exception ex)
	    {
	    	totCredits = "0";
	    }
	    
    	Log.i(TAG, "Action: " + Action);    	    
    	Log.i(TAG, "Total Credits: " + totCredits);
    	
    	String v_title = extras.getString("title");
    	String v_msg = extras.getString("message");
    	     
    	// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
	    if (!extras.isEmpty())
	    {  // has effect of unparcelling Bundle
	    	Log.d("Message", ":"+Action);
	    	// CREDITS stores the total and then notifies, PROMO only notifies, and any other
	    	// action posts nothing.
	    	if ("CREDITS".equals(Action))
	        {
	        	Log.i(TAG, "Total Credits: " + totCredits);        	
	        	// The pushed value replaces the stored credit count rather than adding to it; for
	        	// example, a stored 5 and a pushed "12" leave 12.
	        	editor.putInt(UserSessionManager.KEY_CREDITS, Integer.parseInt(totCredits));
	        	// commit() writes synchronously, so the new count is on disk before the alert
	        	// appears.
	        	editor.commit();
	        	sendNotification(v_title, v_msg, this.context);	            
	        }
	    	if("PROMO".equals(Action))
	    	{
	    		 sendNotification(v_title, v_msg, this.context);
	    	}	    
	    }	
	    // Release the wake lock provided by the WakefulBroadcastReceiver.
	    GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	
		
	/**
	 * Static and given a Context, so it can post the alert without a service instance.
	 */
	public static void sendNotification(String title,String msg, Context cont)
	{
		// Nofication in notification bar
	     NotificationCompat.Builder mBuilder =
	     new NotificationCompat.Builder(cont)
	     .setSmallIcon(R.drawable.bell)
	     .setContentTitle(title)
	     .setAutoCancel(true)
	     .setContentText(msg);
	     
	     Intent resultIntent = new Intent(cont, MainActivity.class);
	     // The stack builder object will contain an artificial back stack for the  started Activity.    
	     // This ensures that navigating backward from the Activity leads out of  your application to the Home screen.
	     TaskStackBuilder stackBuilder = TaskStackBuilder.create(cont);
	     stackBuilder.addParentStack(MainActivity.class);
	     stackBuilder.addNextIntent(resultIntent);

	     // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
	     // extras on each alert.
	     PendingIntent resultPendingIntent =
	    		 stackBuilder.getPendingIntent(
	    				 0,
	    				 PendingIntent.FLAG_UPDATE_CURRENT
	    				 );
	     
	     mBuilder.setContentIntent(resultPendingIntent);
  
	     NotificationManager mNotificationManager =
	    		 (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
	     // A fixed id of 120 means each new alert replaces the one still shown instead of
	     // stacking.
	     mNotificationManager.notify(NOTIFICATION_MOVIE, mBuilder.build());
	}
	
	
}
