/*
 * Copies the foreground and background star count bars from starCountDialog into the preset, saves
 * it, and then closes the dialog.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiSeekBar;

/**
 * Saves both star count seek bars into config. Demo (isDemo 1) opens the unlock screen instead.
 */
public class ApplyThirdSeekBarsClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public ApplyThirdSeekBarsClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		// Both bars are looked up before the demo check, so the lookups run even when their values
		// go unused.
		zbiSeekBar starsCountBar = (zbiSeekBar) settings.starCountDialog.findViewById(R.id.seekbar);
		zbiSeekBar backgroundStarsCountBar = (zbiSeekBar) settings.starCountDialog.findViewById(R.id.seekbar_two);
		if (StarfieldActivity.manager.info.isDemo == 1) {
			settings.launchEngine();
		} else {
			StarfieldActivity.manager.preset.starsCount = starsCountBar.getProgress();
			StarfieldActivity.manager.preset.backgroundStarsCount = backgroundStarsCountBar.getProgress();
			StarfieldActivity.manager.savePreset();
		}
		// This sits after the if/else so the dialog is dismissed whether or not the counts were
		// saved.
		settings.starCountDialog.dismiss();
	}
}
