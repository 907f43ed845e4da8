/*
 * Keeps the third direction box exclusive: checking it clears the other two, and unchecking it
 * while both others are off turns it back on.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiCheckBox;

public class DefaultThreeCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final WallpaperSettingsList settings;

	public DefaultThreeCheckListener(final WallpaperSettingsList settingsList) {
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
			// For example, box three is the only one checked and the user taps it. isChecked is
			// false and boxes one and two are off, so three is checked again and can't be cleared
			// this way.
			if (!onOffBox.isChecked() && !onOffBoxTwo.isChecked()) {
				onOffBoxThree.setChecked(true);
			}
		} else {
			onOffBoxThree.setChecked(true);
			onOffBox.setChecked(false);
			onOffBoxTwo.setChecked(false);
		}
	}
}
