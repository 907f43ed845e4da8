/*
 * Keeps the second direction box exclusive: checking it clears boxes one and three, and unchecking
 * it while both others are off turns it back on.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiCheckBox;

public class DefaultTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final WallpaperSettingsList settings;

	public DefaultTwoCheckListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		zbiCheckBox onOffBox = (zbiCheckBox) settings.directionDialog
				.findViewById(R.id.onoffbox);
		zbiCheckBox onOffBoxTwo = (zbiCheckBox) settings.directionDialog
				.findViewById(R.id.onoffboxtwo);
		zbiCheckBox onOffBoxThree = (zbiCheckBox) settings.directionDialog
				.findViewById(R.id.onoffboxthree);
		if (!isChecked) {
			// For example, box two is the only one checked and the user taps it. isChecked is
			// false and boxes three and one are off, so two is rechecked and at least one box
			// stays on.
			if (!onOffBoxThree.isChecked() && !onOffBox.isChecked()) {
				onOffBoxTwo.setChecked(true);
			}
		} else {
			onOffBoxTwo.setChecked(true);
			onOffBoxThree.setChecked(false);
			onOffBox.setChecked(false);
		}
	}
}
