/*
 * Closes the settings list's seekDialog without storing any seek bar value; the clicked view is
 * ignored.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class VDialogDismissListenerTwo implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public VDialogDismissListenerTwo(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
    	parent.seekDialog.dismiss();
    }
}
