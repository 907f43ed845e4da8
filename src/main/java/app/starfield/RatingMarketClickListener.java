/*
 * Tap handler for the store choice of a rating prompt: records the rating, opens this app's
 * listing through the market: URI scheme, cancels notification 1978 (the same one the email
 * handler cancels), then finishes the receiver.
 */
package app.starfield;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanritec.widgets.NotificationReceiver;

public class RatingMarketClickListener implements View.OnClickListener
{

	public final NotificationReceiver receiver;
	
	public RatingMarketClickListener(NotificationReceiver  receiver)
	{
		this.receiver = receiver;
	}
	
	
	@Override
	public void onClick(View v)
	{
		receiver.controller.info.rated++;
		receiver.controller.saveInfo();
		
		Intent i = new Intent(Intent.ACTION_VIEW);                      //android.intent.action.VIEW 
		// Builds the listing address from the receiver's own package name.
		i.setData(Uri.parse("market://details?id="+receiver.getPackageName()));   
       
       // NO_HISTORY keeps the listing screen out of the back stack once the user leaves it;
       // CLEAR_WHEN_TASK_RESET drops it when the task is reset.
       i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
       receiver.startActivity(i);
       ((NotificationManager)receiver.getSystemService(Activity.NOTIFICATION_SERVICE)).cancel(1978);
       // Finishing last closes the prompt after the store screen has been launched.
       receiver.finish();
		
	}

}
