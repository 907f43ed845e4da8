/*
 * Keeps the three check boxes in directionDialog in step whenever a box it listens to changes.
 * Checking sets the first box and clears the other two. Unchecking re-checks the first box when
 * the second and third are both off, so the first box comes back on whenever the other two are
 * clear.
 */
package app.settings.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;
import com.lanritec.widgets.zbiCheckBox;

public class MutualCheckListener implements CompoundButton.OnCheckedChangeListener 
{
	public final WallpaperSettingsList parent;
	
	public MutualCheckListener(WallpaperSettingsList settingsList) 
	{
		parent = settingsList;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		CheckBox onoffbox = (zbiCheckBox) parent.directionDialog.findViewById(R.id.onoffbox);
		CheckBox onoffboxtwo = (zbiCheckBox) parent.directionDialog.findViewById(R.id.onoffboxtwo);
		CheckBox onoffboxthree = (zbiCheckBox) parent.directionDialog.findViewById(R.id.onoffboxthree);
		
		// Whichever box raised the event, the result is the same: box one on, boxes two and three
		// off.
		if(isChecked)
		{
			onoffbox.setChecked(true);
			onoffboxtwo.setChecked(false);
			onoffboxthree.setChecked(false);
		}
		else
		{
			if(!onoffboxthree.isChecked() && !onoffboxtwo.isChecked())
			{
				onoffbox.setChecked(true);
			}
		}
	}
}
