package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiSeekBar;

/**
 * Saves the two sensor seek bars into config. Mode 1 shows the pro dialog instead.
 */
public class ApplySeekBarsClickListener implements View.OnClickListener {
	public final WallpaperSettingsList settings;

	public ApplySeekBarsClickListener(final WallpaperSettingsList settingsList) {
		this.settings = settingsList;
	}

	@Override
	public void onClick(View v) {
		if (Wallpaper.config.state.mode == 1) {
			settings.showProDialog();
		} else {
			zbiSeekBar zero2five = (zbiSeekBar) settings.sensorsDialog.findViewById(R.id.seekbar);
			// Raw progress values are stored unscaled. The sensors dialog closes in both branches.
			Wallpaper.config.settings.reservedY = zero2five.getProgress();
			zbiSeekBar minusInfPlusInf = (zbiSeekBar) settings.sensorsDialog.findViewById(R.id.seekbar_two);
			Wallpaper.config.settings.reservedZ = minusInfPlusInf.getProgress();
			Wallpaper.config.save();
		}
		settings.sensorsDialog.dismiss();
	}
}
