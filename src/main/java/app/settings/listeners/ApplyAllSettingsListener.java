package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiSeekBar;

/**
 * When info.status is 1, the engine is launched and the three bar values are not stored. Either
 * way, the dialog closes. All three seek bar ids must exist in seekDialog.
 */
public class ApplyAllSettingsListener implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public ApplyAllSettingsListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
		zbiSeekBar starsSize = (zbiSeekBar) parent.seekDialog.findViewById(R.id.seekbar);
		zbiSeekBar starsTrailSize = (zbiSeekBar) parent.seekDialog.findViewById(R.id.seekbar_two);
		zbiSeekBar backgroundStarsSize = (zbiSeekBar) parent.seekDialog.findViewById(R.id.seekbar_three);
		
		if(Wallpaper.config.info.status == 1)
		{
			parent.launchEngine();
		}
		else
		{
			Wallpaper.config.preset.starsSize = starsSize.getProgress();
			Wallpaper.config.preset.starsTrailSize = starsTrailSize.getProgress();
			Wallpaper.config.preset.backgroundStarsSize = backgroundStarsSize.getProgress();
	    	Wallpaper.config.savePreset();
		}

    	parent.seekDialog.dismiss();
    }
}
