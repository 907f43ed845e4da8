/*
 * On click, reads the on/off box in glowDialog. If it is checked, both glow seek bar values are
 * copied into the shared preset. If it is unchecked, glowRes is set to -1 and glowPower keeps its
 * old value. The preset is saved and the dialog closed in both cases.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiCheckBox;
import com.lanritec.widgets.zbiSeekBar;

public class ApplyOnOffListener implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public ApplyOnOffListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
		zbiCheckBox onoff = (zbiCheckBox) parent.glowDialog.findViewById(R.id.onoffbox);
		
		if(onoff.isChecked())
		{
			zbiSeekBar glowRes = (zbiSeekBar) parent.glowDialog.findViewById(R.id.seekbar);
			StarfieldActivity.manager.preset.glowRes = glowRes.getProgress();
			
			zbiSeekBar glowPower = (zbiSeekBar) parent.glowDialog.findViewById(R.id.seekbar_two);
			StarfieldActivity.manager.preset.glowPower = glowPower.getProgress();
		}
		else
		{
			StarfieldActivity.manager.preset.glowRes = -1;
		}
		
    	// Saving happens on both branches before the dialog is dismissed, so the -1 written for an
    	// unchecked box is stored too.
    	StarfieldActivity.manager.savePreset();
    	parent.glowDialog.dismiss();
    }
}
