package app.settings.ui.listeners;

import android.view.View;

import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

/**
 * Closes the parent's colorsDialog on click; that dialog must already exist.
 */
public class ColorsDialogDismissListener implements View.OnClickListener 
{
	public final WallpaperSettingsList parent;
	
	public ColorsDialogDismissListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

    @Override
    public void onClick(View v) 
    {
    	parent.colorsDialog.dismiss();
    }
}
