/*
 * Closes the settings list's otherDialog without storing anything from it; the clicked view is
 * ignored.
 */
package app.settings.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class WDialogDismissListener implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public WDialogDismissListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
    	parent.otherDialog.dismiss();
    }
}
