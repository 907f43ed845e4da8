/*
 * Starts an email chooser with a fixed recipient and subject, then closes otherDialog.
 */
package app.settings.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class SendRatingEmailClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public SendRatingEmailClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		// ACTION_SENDTO with a mailto URI limits the targets to apps that handle mailto links.
		// createChooser shows the picker every time instead of using a default app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "feedback@mail.example", null));
		intent.putExtra("android.intent.extra.SUBJECT", "Starfield Rating");
		settings.startActivity(Intent.createChooser(intent, "Send email..."));
		settings.otherDialog.dismiss();
	}
}
