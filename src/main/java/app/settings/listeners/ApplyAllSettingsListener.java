package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiSeekBar;

/**
 * When info.isDemo is 1, the engine is launched and the three bar values are not stored. Either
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
		
		if(StarfieldActivity.manager.info.isDemo == 1)
		{
			parent.launchEngine();
		}
		else
		{
			StarfieldActivity.manager.preset.starsSize = starsSize.getProgress();
			StarfieldActivity.manager.preset.starsTrailSize = starsTrailSize.getProgress();
			StarfieldActivity.manager.preset.backgroundStarsSize = backgroundStarsSize.getProgress();
	    	StarfieldActivity.manager.savePreset();
		}

    	parent.seekDialog.dismiss();
    }
}
