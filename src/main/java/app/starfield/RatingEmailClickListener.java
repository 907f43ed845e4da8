/*
 * Tap handler for the email choice of a rating prompt: records the rating, dismisses notification
 * 1978, opens an email chooser with a preset subject, then finishes the receiver.
 */
package app.starfield;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanritec.widgets.NotificationReceiver;

public class RatingEmailClickListener implements View.OnClickListener
{

	public final NotificationReceiver receiver;
	
	public RatingEmailClickListener(NotificationReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public void onClick(View v)
	{
		// The counter is saved before the receiver starts another activity and finishes, so the
		// count persists.
		receiver.controller.info.rated++;
		receiver.controller.saveInfo();
		
		//close the notification
		((NotificationManager)receiver.getSystemService(Activity.NOTIFICATION_SERVICE)).cancel(1978);
		
		//launch email intent
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
		i.putExtra(Intent.EXTRA_SUBJECT, "Starfield Rating");
		
		// The receiver is finished right after the chooser is started, so its screen closes behind
		// the chooser.
		receiver.startActivity(Intent.createChooser(i, "Send email..."));
	       receiver.finish();
	}

	
	
}
