/*
 * Closes the settings list's glowDialog without storing any of its values; the clicked view is
 * ignored.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class ADialogDismissListener implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public ADialogDismissListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
    	parent.glowDialog.dismiss();
    }
}
