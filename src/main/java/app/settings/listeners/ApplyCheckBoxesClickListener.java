/*
 * Turns the three option boxes in directionDialog into gyro and swype preset values and saves
 * them, except in demo mode; either way the dialog closes afterward.
 */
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
		// Demo (isDemo 1) opens the unlock screen instead of saving, but the dialog is still
		// dismissed below.
		if (StarfieldActivity.manager.info.isDemo == 1) {
			settings.launchEngine();
		} else {
			zbiCheckBox onOffBox = (zbiCheckBox) settings.directionDialog.findViewById(R.id.onoffbox);
			zbiCheckBox onOffBoxTwo = (zbiCheckBox) settings.directionDialog.findViewById(R.id.onoffboxtwo);
			zbiCheckBox onOffBoxThree = (zbiCheckBox) settings.directionDialog.findViewById(R.id.onoffboxthree);
			// The three checks run in order and each one overwrites both values, so if several
			// boxes are checked the last one wins. With none checked, gyro and swype keep their
			// old values but are still saved.
			if (onOffBox.isChecked()) {
				StarfieldActivity.manager.preset.gyro = 0f;
				StarfieldActivity.manager.preset.swype = 0f;
			}
			if (onOffBoxTwo.isChecked()) {
				StarfieldActivity.manager.preset.gyro = 1f;
				StarfieldActivity.manager.preset.swype = 0f;
			}
			if (onOffBoxThree.isChecked()) {
				StarfieldActivity.manager.preset.gyro = 0f;
				StarfieldActivity.manager.preset.swype = 1f;
			}
			StarfieldActivity.manager.savePreset();
		}
		settings.directionDialog.dismiss();
	}
}
