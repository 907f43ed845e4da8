package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiSeekBar;

/**
 * When info.isDemo is 1, the engine is launched and the speed is not stored. Either way,
 * seekDialog is dismissed.
 */
public class ApplySpeedListener implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public ApplySpeedListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
		zbiSeekBar starsSpeed = (zbiSeekBar) parent.seekDialog.findViewById(R.id.seekbar);
		
		if(StarfieldActivity.manager.info.isDemo == 1)
		{
			parent.launchEngine();
		}
		else
		{
			StarfieldActivity.manager.preset.defaultSpeed = starsSpeed.getProgress();
	    	StarfieldActivity.manager.savePreset();	
		}


    	parent.seekDialog.dismiss();
    }
}
