/*
 * Closes directionDialog on click without reading or saving any of its boxes, so the preset keeps
 * its current values.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class DismissDialogClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public DismissDialogClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		settings.directionDialog.dismiss();
	}
}
