/*
 * Rewrites the label of glowDialog's on/off box as "On" or "Off" in the color
 * parent.itemColors[index], then reapplies the light font at body text size.
 */
package app.settings.listeners;

import android.text.Html;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class OnOffTextListener implements CompoundButton.OnCheckedChangeListener 
{
	public final WallpaperSettingsList parent;
	/**
	 * Position in parent.itemColors whose hex color tints the label; it must be within that
	 * array's bounds.
	 */
	public final int index;
	
	public OnOffTextListener(WallpaperSettingsList settingsList, int i) 
	{
		parent = settingsList;
		index = i;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if(isChecked)
		{
			TextView mutualText = (TextView) parent.glowDialog.findViewById(R.id.onoff);
			mutualText.setText(Html.fromHtml("<font color=\"#" + parent.itemColors[index] + "\">On<font/>"));
			// The font goes on after setText because applyFont rewraps the text currently shown.
			// The color span from fromHtml survives, since SpannableString copies the spans it is
			// built from.
			parent.applyFont(mutualText, parent.lightFontPath, parent.bodyTextSize);
		}
		else
		{
			TextView mutualText = (TextView) parent.glowDialog.findViewById(R.id.onoff);
			mutualText.setText(Html.fromHtml("<font color=\"#" + parent.itemColors[index] + "\">Off<font/>"));
			parent.applyFont(mutualText, parent.lightFontPath, parent.bodyTextSize);
		}
	}
}
