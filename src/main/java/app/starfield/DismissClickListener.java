/*
 * Click handler that closes a colour bar's dialog without applying a shade and reopens the colour
 * dialog with the bar's spare value.
 */
package app.starfield;

import android.view.View;

import com.lanritec.widgets.zbiColorBar;

public class DismissClickListener implements View.OnClickListener {

	public final zbiColorBar colorBar;

	public DismissClickListener(zbiColorBar colorBar) {
		this.colorBar = colorBar;
	}


	@Override
	public void onClick(View v) {
		colorBar.dialog.dismiss();
		zbiColorBar.settings.showColorDialog(colorBar.spare);
	}

}
