/*
 * Copies the smoothing and delay bars from sensorsDialog into the preset, saves it, and closes the
 * dialog in both demo and full modes.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiSeekBar;

/**
 * Saves the two sensor seek bars into config. Demo (isDemo 1) opens the unlock screen instead.
 */
public class ApplySeekBarsClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public ApplySeekBarsClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		if (StarfieldActivity.manager.info.isDemo == 1) {
			settings.launchEngine();
		} else {
			zbiSeekBar smoothingBar = (zbiSeekBar) settings.sensorsDialog.findViewById(R.id.seekbar);
			// getProgress gives the bar's integer position, which is stored without scaling; in
			// demo mode neither preset field changes.
			StarfieldActivity.manager.preset.sensorSmoothing = smoothingBar.getProgress();
			zbiSeekBar delayBar = (zbiSeekBar) settings.sensorsDialog.findViewById(R.id.seekbar_two);
			StarfieldActivity.manager.preset.sensorDelay = delayBar.getProgress();
			StarfieldActivity.manager.savePreset();
		}
		// This sits outside the if/else so the dialog closes even when nothing was saved.
		settings.sensorsDialog.dismiss();
	}
}
