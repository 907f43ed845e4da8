package app.settings.ui.listeners;

import android.view.View;

import app.settings.listeners.StarfieldActivity;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

/**
 * Saves the preset holding the three chosen colours, then closes colorsDialog. Colours are free,
 * so there is no demo check.
 */
public class ApplyColorsClickListener implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public ApplyColorsClickListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
    	StarfieldActivity.manager.savePreset();
    	parent.colorsDialog.dismiss();
    }
}
