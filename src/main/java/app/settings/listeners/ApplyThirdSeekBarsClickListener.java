package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiSeekBar;

/**
 * Saves both star count seek bars into config. Mode 1 shows the pro dialog instead.
 */
public class ApplyThirdSeekBarsClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public ApplyThirdSeekBarsClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		zbiSeekBar forSizeFiveHundred = (zbiSeekBar) settings.starCountDialog.findViewById(R.id.seekbar);
		zbiSeekBar forSizeThousand = (zbiSeekBar) settings.starCountDialog.findViewById(R.id.seekbar_two);
		if (Wallpaper.config.state.mode == 1) {
			settings.showProDialog();
		} else {
			// Progress values are stored as-is, without scaling. The dialog is dismissed in both
			// branches.
			Wallpaper.config.settings.starsCount = forSizeFiveHundred.getProgress();
			Wallpaper.config.settings.backgroundStarsCount = forSizeThousand.getProgress();
			Wallpaper.config.save();
		}
		settings.starCountDialog.dismiss();
	}
}
