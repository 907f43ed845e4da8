/*
 * Closes starCountDialog on click without reading or saving either seek bar, so both star counts
 * in the preset stay unchanged.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class DismissThirdDialogClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public DismissThirdDialogClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		settings.starCountDialog.dismiss();
	}
}
