/*
 * Closes sensorsDialog on click without reading or saving either seek bar, so sensorSmoothing and
 * sensorDelay stay unchanged.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class DismissSecondDialogClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public DismissSecondDialogClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		settings.sensorsDialog.dismiss();
	}
}
