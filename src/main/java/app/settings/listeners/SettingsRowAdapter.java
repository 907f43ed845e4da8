/*
 * Fills each list row from arrays held by WallpaperSettingsList, using the row position to read
 * its title, summary and PRO flag. Rows are reused through a SettingRowHolder stored as the view
 * tag, so the findViewById lookups run only when a row is first inflated. Each time a row is bound
 * it gets a random accent from MainActivity.colorCodes for its label, summary and divider, while
 * its background color comes from colorIndexFor.
 */
package app.settings.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.util.ColorTextHelper;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

/**
 * Builds each settings row, giving it a random accent color that is stored in itemColors for
 * that position.
 */
public class SettingsRowAdapter extends ArrayAdapter {
	public final WallpaperSettingsList settings;

	@SuppressWarnings("unchecked")
	public SettingsRowAdapter(final WallpaperSettingsList settingsList, Context context, int resource, Object[] objects) {
		super(context, resource, objects);
		this.settings = settingsList;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final WallpaperSettingsList.SettingRowHolder holder;
		LayoutInflater inflater = (LayoutInflater) settings.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// A null rowView means no recycled row is available. A recycled row already carries its
		// holder in the tag, and its accent bar is already visible.
		if (rowView == null) {
			holder = new WallpaperSettingsList.SettingRowHolder();
			rowView = inflater.inflate(R.layout.settings_row, null);
			holder.titleView = (TextView) rowView.findViewById(R.id.text);
			holder.summaryView = (TextView) rowView.findViewById(R.id.desc);
			holder.accentBarView = rowView.findViewById(R.id.divider);
			holder.accentBarView.setVisibility(View.VISIBLE);
			holder.rowView = rowView.findViewById(R.id.start);
			holder.proLabelView = (TextView) rowView.findViewById(R.id.locked);
			rowView.setTag(holder);
		} else {
			holder = (WallpaperSettingsList.SettingRowHolder) rowView.getTag();
		}
		// settingTitles, settingEnabled, settingSummaries and itemColors must each hold an entry
		// for every position the adapter shows.
		holder.titleView.setText(settings.settingTitles[position]);
		settings.applyFont(holder.titleView, settings.boldFontPath, settings.titleTextSize);
		Typeface exoSemiFont = Typeface.createFromAsset(settings.getAssets(), "fonts/Exo2-SemiBold.ttf");
		holder.proLabelView.setTypeface(exoSemiFont);
        if (settings.settingEnabled[position]) {
            holder.proLabelView.setVisibility(View.VISIBLE);
        } else {
            holder.proLabelView.setVisibility(View.INVISIBLE);
        }
        // isDemo 0 (unlocked) hides the PRO label even for enabled rows, overriding the check above.
        if (StarfieldActivity.manager.info.isDemo == 0) {
            holder.proLabelView.setVisibility(View.INVISIBLE);
        }
		// Pick a random accent color for this row
		int start = 0;
		int end = MainActivity.colorCodes.length - 1;
		// Math.random() returns a value in [0, 1), so the index runs from 0 to length-1. With five
		// codes, 0.73 * 5 = 3.65, which truncates to 3. A new color is drawn every time this
		// position is bound, so a row scrolled back into view can change color.
		int pickedColor = (int) ((Math.random() * (end - start + 1)) + start);
		settings.itemColors[position] = MainActivity.colorCodes[pickedColor];
		String proText = "PRO";
		ColorTextHelper.appendAndSetText(ColorTextHelper.builder("<font color=\"#"), settings.itemColors[position], "\">" + proText + "<font/>",
				holder.proLabelView);
		ColorTextHelper.appendAndSetText(ColorTextHelper.builder("<font color=\"#").append(settings.itemColors[position]).append(
				"\">"), settings.settingSummaries[position], "<font/>", holder.summaryView);
		settings.applyFont(holder.summaryView, settings.lightFontPath, settings.bodyTextSize);
		// Color.parseColor accepts only #RRGGBB or #AARRGGBB, so each colorCodes entry must be 6
		// or 8 hex digits without its own #. Any other entry makes it throw
		// IllegalArgumentException.
		holder.accentBarView.setBackgroundColor(Color.parseColor(ColorTextHelper.builder("#")
				.append(settings.itemColors[position]).toString()));
		// The row background comes from colorIndexFor(position), not from the random accent.
		holder.rowView.setBackgroundColor(Color.parseColor(ColorTextHelper.builder("#")
				.append(MainActivity.colorCodes[settings.colorIndexFor(position)]).toString()));
		return rowView;
	}
}
