/*
 * Click handler that closes a colour bar's dialog, applies the shade chosen by its shade bar's
 * progress under the bar's hashId, then reopens the colour dialog with the bar's spare value.
 */
package app.starfield;

import android.view.View;

import com.lanritec.widgets.zbiColorBar;

public class ApplyColorClickListener implements View.OnClickListener {

	public final zbiColorBar colorBar;

	public ApplyColorClickListener(zbiColorBar colorBar) {
		this.colorBar = colorBar;
	}

	@Override
	public void onClick(View v) {
		colorBar.dialog.dismiss();
		// If progress indexes past the end of shades, the catch retries with the previous entry.
		try {
			zbiColorBar.settings.applyColor(colorBar.hashId, colorBar.shadeBar.shades[colorBar.shadeBar
			                                                                          .getProgress()]);
		} catch (Exception e) {
			zbiColorBar.settings.applyColor(colorBar.hashId, colorBar.shadeBar.shades[colorBar.shadeBar
			                                                                          .getProgress() - 1]);
		}
		zbiColorBar.settings.showColorDialog(colorBar.spare);
	}

}
