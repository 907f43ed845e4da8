package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiCheckBox;

public class ApplyCheckBoxesClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public ApplyCheckBoxesClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		// Mode 1 opens the pro dialog instead of saving, but the dialog is still dismissed below.
		if (Wallpaper.config.state.mode == 1) {
			settings.showProDialog();
		} else {
			zbiCheckBox onOffBox = (zbiCheckBox) settings.directionDialog.findViewById(R.id.onoffbox);
			zbiCheckBox onOffBoxTwo = (zbiCheckBox) settings.directionDialog.findViewById(R.id.onoffboxtwo);
			zbiCheckBox onOffBoxThree = (zbiCheckBox) settings.directionDialog.findViewById(R.id.onoffboxthree);
			// The checks run in order, so if several boxes are checked the last one wins. If none
			// is checked, the values stay unchanged but are still saved.
			if (onOffBox.isChecked()) {
				Wallpaper.config.settings.gyro = 0f;
				Wallpaper.config.settings.swype = 0f;
			}
			if (onOffBoxTwo.isChecked()) {
				Wallpaper.config.settings.gyro = 1f;
				Wallpaper.config.settings.swype = 0f;
			}
			if (onOffBoxThree.isChecked()) {
				Wallpaper.config.settings.gyro = 0f;
				Wallpaper.config.settings.swype = 1f;
			}
			Wallpaper.config.save();
		}
		settings.directionDialog.dismiss();
	}
}
