/*
 * Opens the store details page for this app's own package through a market: URI, then closes
 * otherDialog.
 */
package app.settings.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.ColorTextHelper;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class OpenMarketClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public OpenMarketClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		Intent openMarketIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(ColorTextHelper.builder("market://details?id=").append(
						settings.getPackageName()).toString()));
		// NO_HISTORY keeps the opened activity out of the back stack once the user leaves it, and
		// NEW_DOCUMENT opens it as its own document task.
		openMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		settings.startActivity(openMarketIntent);
		settings.otherDialog.dismiss();
	}
}
