/*
 * Presents the starfield wallpaper settings as a nine-row list and opens a full-screen dialog for
 * each row. onCreate builds the row adapter over settingTitles and makes this activity the
 * item-click listener. onItemClick maps a row position to a show…Dialog method and passes the same
 * index as c, so itemColors[c] tints that dialog. Each dialog seeds its widgets from
 * StarfieldActivity.manager.preset, and hands Cancel and Set to listener classes built with this
 * activity. This activity is also the SeekBar listener for every bar, while applyColor writes
 * colour bar changes straight into the preset and saves it.
 */
package com.lanritec.gyroscope.starfield;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.settings.listeners.DefaultTwoCheckListener;
import app.settings.listeners.DefaultThreeCheckListener;
import app.settings.listeners.DismissDialogClickListener;
import app.settings.listeners.ApplyCheckBoxesClickListener;
import app.settings.listeners.SettingsRowAdapter;
import app.settings.listeners.SendRatingEmailClickListener;
import app.settings.listeners.OpenMarketClickListener;
import app.settings.listeners.DismissSecondDialogClickListener;
import app.settings.listeners.ApplySeekBarsClickListener;
import app.settings.listeners.DismissThirdDialogClickListener;
import app.settings.listeners.ApplyThirdSeekBarsClickListener;
import app.settings.listeners.StarfieldSettings;
import app.settings.listeners.StarfieldActivity;
import app.settings.listeners.MainActivity;
import app.settings.listeners.VDialogDismissListener;
import app.settings.listeners.ApplyAllSettingsListener;
import app.settings.ui.listeners.ColorsDialogDismissListener;
import app.settings.ui.listeners.ApplyColorsClickListener;
import app.settings.listeners.VDialogDismissListenerTwo;
import app.settings.listeners.ApplySpeedListener;
import app.settings.listeners.OnOffTextListener;
import app.settings.listeners.ADialogDismissListener;
import app.settings.listeners.ApplyOnOffListener;
import app.settings.listeners.MutualCheckListener;

import app.util.ColorTextHelper;

import com.lanritec.widgets.zbiButton;
import com.lanritec.widgets.zbiCheckBox;
import com.lanritec.widgets.zbiColorBar;
import com.lanritec.widgets.zbiLinearLayout;
import com.lanritec.widgets.zbiSeekBar;

public class WallpaperSettingsList extends MainActivity implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {

	/**
	 * The index in this array is the list position that onItemClick switches on, from 0 Stars
	 * Count to 8 Rate Us. Reordering it without reordering the switch cases would open the wrong
	 * dialog for a row.
	 */
	public final String[] settingTitles = { "Stars Count", "Stars Size", "Stars Color", "Speed", "Glow", "Direction", "Sensors", "More Apps", "Rate Us" };

	/**
	 * Parallel to settingTitles, with one summary per row. Both arrays hold nine entries and must
	 * keep the same length and order.
	 */
	public final String[] settingSummaries = { "Set total stars count", "Set stars size in pixels", "Set stars color", "Set starting speed", "Turn on/off, quality, power", "Gyroscope, Swype, Static", 
								"Gyro sensivity/delay", "View more our apps", "Give Us a FeedBack!"};

	/**
	 * Also parallel to settingTitles, with one flag per row. Of the nine entries, rows 0, 1, 3, 5
	 * and 6 are true.
	 */
	public boolean[] settingEnabled = { true, true, false, true, false, true, true, false, false };

	/**
	 * Holds the title, summary, PRO label and accent bar views of one list row, and the view that
	 * takes the row colour.
	 */
	public static class SettingRowHolder {
		public TextView titleView;
		public TextView summaryView;
		public TextView proLabelView;
		public View accentBarView;
		public View rowView;

	}

	/*
	 * Called by the color bars; the id tells which bar changed.
	 */
	public void applyColor(int id, int color) {
		// Components arrive as 0..255 and are stored as 0..1 floats, e.g. red 128 becomes 128 /
		// 255 ≈ 0.502. The three checks are independent, and an id matching no bar still reaches
		// savePreset() with nothing changed.
		if (id == mainColorId) {
			// Color.red takes the red byte of the packed ARGB int, so the alpha byte of color
			// never reaches the preset.
			StarfieldActivity.manager.preset.starsColorR = (float) Color.red(color) / 255.0f;
			StarfieldActivity.manager.preset.starsColorG = (float) Color.green(color) / 255.0f;
			StarfieldActivity.manager.preset.starsColorB = (float) Color.blue(color) / 255.0f;
		}

		if (id == trailColorId) {
			StarfieldActivity.manager.preset.starsTrailColorR = (float) Color.red(color) / 255.0f;
			StarfieldActivity.manager.preset.starsTrailColorG = (float) Color.green(color) / 255.0f;
			StarfieldActivity.manager.preset.starsTrailColorB = (float) Color.blue(color) / 255.0f;
		}

		if (id == backgroundColorId) {
			StarfieldActivity.manager.preset.backgroundStarsColorR = (float) Color.red(color) / 255.0f;
			StarfieldActivity.manager.preset.backgroundStarsColorG = (float) Color.green(color) / 255.0f;
			StarfieldActivity.manager.preset.backgroundStarsColorB = (float) Color.blue(color) / 255.0f;
		}

		// Runs on every call, so each color change is saved at once, before the Set
		// button is pressed.
		StarfieldActivity.manager.savePreset();
	}

	/**
	 * Set in showColorDialog to each bar's hashCode and compared with the id passed to applyColor.
	 * All three are 0 until the colour dialog first opens, and each reopening replaces them with
	 * the values of the new bars.
	 */
	public int mainColorId;
	public int trailColorId;
	public int backgroundColorId;

	/**
	 * Each field holds the latest dialog of its kind and is replaced on every call of the matching
	 * show method.
	 */
	public Dialog colorsDialog;
	public Dialog directionDialog;
	public Dialog glowDialog;
	public Dialog sensorsDialog;
	public Dialog otherDialog;
	public Dialog starCountDialog;

	/**
	 * Builds and shows the three-bar colour dialog for row c. The bars start from the preset's
	 * main, trail and background RGB values, and changes flow back through applyColor.
	 */
	public void showColorDialog(int c) {

		// The translucent full-screen theme lets the list show through wherever the dialog layout
		// is transparent.
		colorsDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		colorsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This must come after requestWindowFeature, because Android rejects window feature
		// requests once content has been set.
		colorsDialog.setContentView(R.layout.colorsdialog);

		TextView dialogTitle = (TextView) colorsDialog.findViewById(R.id.text);
		dialogTitle.setText("Stars Color");
		applyFont( dialogTitle, boldFontPath, titleTextSize );

		zbiButton cancelButton = (zbiButton) colorsDialog.findViewById(R.id.buttonleft);
		cancelButton.setText("Cancel"); 

		zbiButton setNewColorsButton = (zbiButton) colorsDialog.findViewById(R.id.buttonright);
		setNewColorsButton.setText("Set"); 

		applyFont(cancelButton, lightFontPath, bodyTextSize);
		applyFont(setNewColorsButton, lightFontPath, bodyTextSize);

		TextView mainText = (TextView) colorsDialog.findViewById(R.id.seekbartext);
		// Wraps the label in a font tag coloured by itemColors[c], the same entry that tints the
		// bars and buttons of this dialog.
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Main<font/>", mainText);
		applyFont(mainText, lightFontPath, bodyTextSize);

		TextView trailText = (TextView) colorsDialog.findViewById(R.id.seekbartext_two);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Trail<font/>", trailText);
		applyFont(trailText, lightFontPath, bodyTextSize);

		TextView backgroundText = (TextView) colorsDialog.findViewById(R.id.seekbartext_three);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Background<font/>", backgroundText);
		applyFont(backgroundText, lightFontPath, bodyTextSize);

		zbiColorBar mainbar = (zbiColorBar) colorsDialog.findViewById(R.id.colorbar);

		// colorHex is static, so all colour bars share one tint. It is assigned again before each
		// bar, always to the same itemColors[c].
		zbiColorBar.colorHex = itemColors[c];
		// The bar's hashCode serves as its id, and applyColor compares incoming ids with this
		// field to choose which preset colour to write.
		mainColorId = mainbar.hashCode();
		StarfieldSettings mainSettings = StarfieldActivity.manager.preset;
		// Preset colours are floats from 0 to 1, the same scale applyColor writes back, e.g. 0.502
		// for a red byte of 128.
		mainbar.red = mainSettings.starsColorR;
		mainbar.green = mainSettings.starsColorG;
		mainbar.blue = mainSettings.starsColorB;

		// A static back-reference shared by all colour bars. It ends up pointing at whichever
		// activity last opened this dialog.
		zbiColorBar.settings = this;
		mainbar.spare = c;

		zbiColorBar trailbar = (zbiColorBar) colorsDialog.findViewById(R.id.colorbar_two);

		zbiColorBar.colorHex = itemColors[c];
		trailColorId = trailbar.hashCode();
		StarfieldSettings trailSettings = StarfieldActivity.manager.preset;
		trailbar.red = trailSettings.starsTrailColorR;
		trailbar.green = trailSettings.starsTrailColorG;
		trailbar.blue = trailSettings.starsTrailColorB;

		zbiColorBar.settings = this;
		trailbar.spare = c;
		zbiColorBar background = (zbiColorBar) colorsDialog.findViewById(R.id.colorbar_three);

		zbiColorBar.colorHex = itemColors[c];
		backgroundColorId = background.hashCode();
		StarfieldSettings backgroundSettings = StarfieldActivity.manager.preset;
		background.red = backgroundSettings.backgroundStarsColorR;
		background.green = backgroundSettings.backgroundStarsColorG;
		background.blue = backgroundSettings.backgroundStarsColorB;

		zbiColorBar.settings = this;
		background.spare = c;
		colorsDialog.show();


		zbiLinearLayout.colorHex = itemColors[c];



		// Cancel and Set go to separate listener classes. applyColor has already saved each change
		// as it happened, so the Set button is not the only path by which colours reach the
		// preset.
		cancelButton.setOnClickListener(new ColorsDialogDismissListener(this));

		setNewColorsButton.setOnClickListener(new ApplyColorsClickListener(this));

		cancelButton.colorHex = itemColors[c];
		setNewColorsButton.colorHex = itemColors[c];

	}

	/**
	 * Opens the Direction dialog, with Static, Gyroscope and Swype boxes pre-checked from the
	 * preset. Each box has its own check listener, and Set is handled by
	 * ApplyCheckBoxesClickListener.
	 */
	public void showDirectionDialog(int c) {

		directionDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		directionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		directionDialog.setContentView(R.layout.directiondialog);

		TextView dialogTitle = (TextView) directionDialog.findViewById(R.id.text);
		dialogTitle.setText("Direction");
		applyFont(dialogTitle, boldFontPath, titleTextSize);

		zbiButton cancelButton = (zbiButton) directionDialog.findViewById(R.id.buttonleft);
		cancelButton.setText("Cancel");

		zbiButton setButton = (zbiButton) directionDialog.findViewById(R.id.buttonright);
		setButton.setText("Set");

		applyFont(cancelButton, lightFontPath, bodyTextSize);
		applyFont(setButton, lightFontPath, bodyTextSize);

		zbiCheckBox staticBox = (zbiCheckBox) directionDialog.findViewById(R.id.onoffbox);
		zbiCheckBox gyroscopeBox = (zbiCheckBox) directionDialog.findViewById(R.id.onoffboxtwo);
		zbiCheckBox swypeBox = (zbiCheckBox) directionDialog.findViewById(R.id.onoffboxthree);

		StarfieldSettings settings = StarfieldActivity.manager.preset;
		// Exactly one box starts checked, and gyro takes priority over swype. With gyro 1.0 and
		// swype 1.0, only Gyroscope is checked. With gyro 0.5 and swype 0, neither exact float
		// test against 1.0f matches, so Static is checked.
		if (settings.gyro == 1.0f) {
			staticBox.setChecked(false);
			gyroscopeBox.setChecked(true);
			swypeBox.setChecked(false);
		}
		else
			if (settings.swype == 1.0f) {
				staticBox.setChecked(false);
				gyroscopeBox.setChecked(false);
				swypeBox.setChecked(true);
			}
			else {
				staticBox.setChecked(true);
				gyroscopeBox.setChecked(false);
				swypeBox.setChecked(false);
			}

		// A static tint shared by every zbiCheckBox, assigned after the initial setChecked calls.
		zbiCheckBox.colorHex = itemColors[c];

		TextView staticText = (TextView) directionDialog.findViewById(R.id.onoff);
		TextView gyroscopeText = (TextView) directionDialog.findViewById(R.id.onofftwo);
		TextView swypeText = (TextView) directionDialog.findViewById(R.id.onoffthree);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Static<font/>", staticText);
		applyFont(staticText, lightFontPath, bodyTextSize);

		// Uses the same markup as the Static label, but built from a fresh StringBuilder instead
		// of ColorTextHelper.builder.
		ColorTextHelper.appendAndSetText( new StringBuilder().append("<font color=\"#") ,itemColors[c],  "\">Gyroscope<font/>", gyroscopeText);
		applyFont(gyroscopeText, lightFontPath, bodyTextSize);
		ColorTextHelper.appendAndSetText( new StringBuilder().append("<font color=\"#") ,itemColors[c],  "\">Swype<font/>", swypeText);
		applyFont(swypeText, lightFontPath, bodyTextSize);


		// The listeners are attached only after the preset-driven setChecked calls above, so that
		// initial state does not trigger them.
		staticBox.setOnCheckedChangeListener(new MutualCheckListener(this));
		gyroscopeBox.setOnCheckedChangeListener(new DefaultTwoCheckListener(this));
		swypeBox.setOnCheckedChangeListener(new DefaultThreeCheckListener(this));

		directionDialog.show();

		zbiLinearLayout.colorHex = itemColors[c];

		cancelButton.setOnClickListener(new DismissDialogClickListener(this));

		setButton.setOnClickListener(new ApplyCheckBoxesClickListener(this));


		cancelButton.colorHex = itemColors[c];
		setButton.colorHex = itemColors[c];

	}

	/**
	 * Shared by showStarSizeDialog and showSpeedDialog, so it holds whichever of the two ran last.
	 * onProgressChanged writes to the seekbarValue label of that dialog.
	 */
	public Dialog seekDialog;

	/**
	 * Glow dialog with an on/off box, a resolution bar from 0 to 5 and an intensity bar from 0 to
	 * 6, seeded from preset.glowRes and glowPower. A glowRes of -1 marks glow as off.
	 */
	public void showGlowDialog(int c) {

		glowDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		glowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		glowDialog.setContentView(R.layout.glowdialog);

		TextView dialogTitle = (TextView) glowDialog.findViewById(R.id.text);
		dialogTitle.setText("Glow");
		applyFont(dialogTitle, boldFontPath, titleTextSize);

		zbiButton cancelButton = (zbiButton) glowDialog.findViewById(R.id.buttonleft);
		cancelButton.setText("Cancel");

		zbiButton setButton = (zbiButton) glowDialog.findViewById(R.id.buttonright);
		setButton.setText("Set");

		applyFont(cancelButton, lightFontPath, bodyTextSize);
		applyFont(setButton, lightFontPath, bodyTextSize);

		TextView resolutionText = (TextView) glowDialog.findViewById(R.id.seekbartext);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Resolution<font/>", resolutionText);
		applyFont(resolutionText, lightFontPath, bodyTextSize);

		TextView intensityText = (TextView) glowDialog.findViewById(R.id.seekbartext_two);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Intensity<font/>", intensityText);
		applyFont(intensityText, lightFontPath, bodyTextSize);


		zbiSeekBar bar = (zbiSeekBar) glowDialog.findViewById(R.id.seekbar);
		// This activity listens to every bar in every dialog, and onProgressChanged never checks
		// which bar moved.
		bar.setOnSeekBarChangeListener(this);
		bar.setMax(5);
		zbiSeekBar.colorHex = itemColors[c];
		// The cast truncates the float. A glowRes of -1 gives progress -1, which SeekBar clamps to
		// 0.
		bar.setProgress((int) StarfieldActivity.manager.preset.glowRes);

		zbiSeekBar barTwo = (zbiSeekBar) glowDialog.findViewById(R.id.seekbar_two);
		barTwo.setOnSeekBarChangeListener(this);
		barTwo.setMax(6);
		zbiSeekBar.colorHex = itemColors[c];
		barTwo.setProgress((int) StarfieldActivity.manager.preset.glowPower);

		zbiCheckBox glowOnOff = (zbiCheckBox) glowDialog.findViewById(R.id.onoffbox);
		zbiCheckBox.colorHex = itemColors[c];

		TextView glowOnOffText = (TextView) glowDialog.findViewById(R.id.onoff);

		// Truncation toward zero means any glowRes above -2 and up to -1 becomes -1 and counts as
		// off. By contrast, -0.5 becomes 0 and counts as on.
		if ( (int) StarfieldActivity.manager.preset.glowRes == -1 ) {
			glowOnOff.setChecked(false);
			glowOnOffText.setText(Html.fromHtml("<font color=\"#" + itemColors[c] + "\">Off<font/>"));
			applyFont(glowOnOffText, lightFontPath, bodyTextSize);
		}
		else {
			glowOnOff.setChecked(true);
			glowOnOffText.setText(Html.fromHtml("<font color=\"#" + itemColors[c] + "\">On<font/>"));
			applyFont(glowOnOffText, lightFontPath, bodyTextSize);
		}

		// OnOffTextListener receives the row index c, the one used for tinting, along with this
		// activity.
		glowOnOff.setOnCheckedChangeListener(new OnOffTextListener(this, c));


		glowDialog.show();

		zbiLinearLayout.colorHex = itemColors[c];

		cancelButton.setOnClickListener(new ADialogDismissListener(this));

		setButton.setOnClickListener(new ApplyOnOffListener(this));


		cancelButton.colorHex = itemColors[c];
		setButton.colorHex = itemColors[c];

	}

	/**
	 * Rate Us dialog with no title and no Cancel button. The left button Other goes to
	 * SendRatingEmailClickListener, and the right button 5 Stars goes to OpenMarketClickListener.
	 */
	public void showOtherDialog(int c) {

		otherDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		otherDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		otherDialog.setContentView(R.layout.otherdialog);

		zbiButton otherButton = (zbiButton) otherDialog.findViewById(R.id.buttonleft);
		otherButton.setText("Other");
		otherButton.colorHex = itemColors[c];

		zbiButton fiveStarsButton = (zbiButton) otherDialog.findViewById(R.id.buttonright);
		fiveStarsButton.setText("5 Stars");
		fiveStarsButton.colorHex = itemColors[c];

		applyFont(fiveStarsButton, lightFontPath, bodyTextSize);
		applyFont(otherButton, lightFontPath, bodyTextSize);

		TextView textTop = (TextView) otherDialog.findViewById(R.id.hellotext);
		// The trailing newline and spaces add a blank line below the prompt.
		textTop.setText("Please share your thoughts and suggestions with us!" + "\n  ");
		applyFont(textTop, lightFontPath, bodyTextSize);

		otherButton.setOnClickListener(new SendRatingEmailClickListener(this));

		fiveStarsButton.setOnClickListener(new OpenMarketClickListener(this));


		otherDialog.show();

		zbiLinearLayout.colorHex = itemColors[c];

	}

	/**
	 * Sensors dialog with a smoothing bar from 0 to 300 and a delay bar from 0 to 3, seeded from
	 * preset.sensorSmoothing and sensorDelay. Set is handled by ApplySeekBarsClickListener.
	 */
	public void showSensorsDialog(int c) {

		sensorsDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		sensorsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		sensorsDialog.setContentView(R.layout.sensorsdialog);

		TextView dialogTitle = (TextView) sensorsDialog.findViewById(R.id.text);
		dialogTitle.setText("Sensors");
		applyFont( dialogTitle, boldFontPath, titleTextSize );

		zbiButton cancelButton = (zbiButton) sensorsDialog.findViewById(R.id.buttonleft);
		cancelButton.setText("Cancel");

		zbiButton setButton = (zbiButton) sensorsDialog.findViewById(R.id.buttonright);
		setButton.setText("Set");

		applyFont(cancelButton, lightFontPath, bodyTextSize);
		applyFont(setButton, lightFontPath, bodyTextSize);

		TextView smoothingText = (TextView) sensorsDialog.findViewById(R.id.seekbartext);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Smoothing<font/>", smoothingText);
		applyFont(smoothingText, lightFontPath, bodyTextSize);

		TextView delayText = (TextView) sensorsDialog.findViewById(R.id.seekbartext_two);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Delay<font/>", delayText);
		applyFont(delayText, lightFontPath, bodyTextSize);


		zbiSeekBar bar = (zbiSeekBar) sensorsDialog.findViewById(R.id.seekbar);
		// The listener is attached before setProgress, so the initial value below also reaches
		// onProgressChanged, with fromUser false, whenever it differs from the bar's starting
		// progress.
		bar.setOnSeekBarChangeListener(this);
		bar.setMax(300);
		zbiSeekBar.colorHex = itemColors[c];
		// The cast truncates the float, e.g. a smoothing of 150.8 starts the bar at 150.
		bar.setProgress((int) StarfieldActivity.manager.preset.sensorSmoothing);

		zbiSeekBar barTwo = (zbiSeekBar) sensorsDialog.findViewById(R.id.seekbar_two);
		barTwo.setOnSeekBarChangeListener(this);
		barTwo.setMax(3);
		zbiSeekBar.colorHex = itemColors[c];
		barTwo.setProgress((int) StarfieldActivity.manager.preset.sensorDelay);

		sensorsDialog.show();

		zbiLinearLayout.colorHex = itemColors[c];

		cancelButton.setOnClickListener(new DismissSecondDialogClickListener(this));

		setButton.setOnClickListener(new ApplySeekBarsClickListener(this));


		cancelButton.colorHex = itemColors[c];
		setButton.colorHex = itemColors[c];

	}

	/**
	 * Stars Size dialog with three bars from 0 to 5 for main, trail and background star size. It
	 * stores itself in seekDialog, the same field showSpeedDialog uses.
	 */
	public void showStarSizeDialog(int c) {

		seekDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		seekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		seekDialog.setContentView(R.layout.seekbardialog_tri);

		TextView dialogTitle = (TextView) seekDialog.findViewById(R.id.text);
		dialogTitle.setText("Stars Size");
		applyFont(dialogTitle, boldFontPath, titleTextSize);

		zbiButton cancelButton = (zbiButton) seekDialog.findViewById(R.id.buttonleft);
		cancelButton.setText("Cancel");


		zbiButton setButton = (zbiButton) seekDialog.findViewById(R.id.buttonright);
		setButton.setText("Set");

		applyFont(cancelButton, lightFontPath, bodyTextSize);
		applyFont(setButton, lightFontPath, bodyTextSize);

		TextView seekbarValue = (TextView) seekDialog.findViewById(R.id.seekbarValue);

		// The value label starts from the truncated main size, e.g. a size of 3.0 shows "3".
		StringBuilder sb = ColorTextHelper.builder( "" );
		sb.append((int) StarfieldActivity.manager.preset.starsSize );
		seekbarValue.setText(sb.toString());
		applyFont(seekbarValue, lightFontPath, bodyTextSize);

		TextView mainText = (TextView) seekDialog.findViewById(R.id.seekbartext);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Main<font/>", mainText);
		applyFont(mainText, lightFontPath, bodyTextSize);

		TextView trailText = (TextView) seekDialog.findViewById(R.id.seekbartext_two);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Trail<font/>", trailText);
		applyFont(trailText, lightFontPath, bodyTextSize);

		TextView backgroundText = (TextView) seekDialog.findViewById(R.id.seekbartext_three);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Background<font/>", backgroundText);
		applyFont(backgroundText, lightFontPath, bodyTextSize);

		zbiSeekBar bar = (zbiSeekBar) seekDialog.findViewById(R.id.seekbar);
		// All three bars feed the single seekbarValue label through onProgressChanged. The label
		// therefore shows whichever bar last changed, not only the main size.
		bar.setOnSeekBarChangeListener(this);
		bar.setMax(5);
		zbiSeekBar.colorHex = itemColors[c];
		bar.setProgress((int) StarfieldActivity.manager.preset.starsSize);

		zbiSeekBar barTwo = (zbiSeekBar) seekDialog.findViewById(R.id.seekbar_two);
		barTwo.setOnSeekBarChangeListener(this);
		barTwo.setMax(5);
		zbiSeekBar.colorHex = itemColors[c];
		barTwo.setProgress((int) StarfieldActivity.manager.preset.starsTrailSize);

		zbiSeekBar barThree = (zbiSeekBar) seekDialog.findViewById(R.id.seekbar_three);
		barThree.setOnSeekBarChangeListener(this);
		barThree.setMax(5);
		zbiSeekBar.colorHex = itemColors[c];
		barThree.setProgress((int) StarfieldActivity.manager.preset.backgroundStarsSize);

		seekDialog.show();

		zbiLinearLayout.colorHex = itemColors[c];

		cancelButton.setOnClickListener(new VDialogDismissListener(this));

		setButton.setOnClickListener(new ApplyAllSettingsListener(this));


		cancelButton.colorHex = itemColors[c];
		setButton.colorHex = itemColors[c];

	}


	/**
	 * Speed dialog with a single bar from 0 to 5 for preset.defaultSpeed. Set goes to
	 * ApplySpeedListener and Cancel to VDialogDismissListenerTwo.
	 */
	public void showSpeedDialog(int c) {

		seekDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		seekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		seekDialog.setContentView(R.layout.seekbardialog);

		TextView dialogTitle = (TextView) seekDialog.findViewById(R.id.text);
		dialogTitle.setText("Speed");
		applyFont(dialogTitle, boldFontPath, titleTextSize);

		zbiButton cancelButton = (zbiButton) seekDialog.findViewById(R.id.buttonleft);
		cancelButton.setText("Cancel");


		zbiButton setButton = (zbiButton) seekDialog.findViewById(R.id.buttonright);
		setButton.setText("Set");

		applyFont(cancelButton, lightFontPath, bodyTextSize);
		applyFont(setButton, lightFontPath, bodyTextSize);

		TextView seekbarValue = (TextView) seekDialog.findViewById(R.id.seekbarValue);

		StringBuilder sb = ColorTextHelper.builder( "" );
		sb.append((int) StarfieldActivity.manager.preset.defaultSpeed );
		seekbarValue.setText(sb.toString());
		applyFont(seekbarValue, lightFontPath, bodyTextSize);

		TextView mainText = (TextView) seekDialog.findViewById(R.id.seekbartext);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Main<font/>", mainText);
		applyFont(mainText, lightFontPath, bodyTextSize);


		zbiSeekBar bar = (zbiSeekBar) seekDialog.findViewById(R.id.seekbar);
		bar.setOnSeekBarChangeListener(this);
		bar.setMax(5);
		zbiSeekBar.colorHex = itemColors[c];
		bar.setProgress((int) StarfieldActivity.manager.preset.defaultSpeed);

		seekDialog.show();

		zbiLinearLayout.colorHex = itemColors[c];

		cancelButton.setOnClickListener( new VDialogDismissListenerTwo(this) );

		setButton.setOnClickListener(new ApplySpeedListener(this));


		cancelButton.colorHex = itemColors[c];
		setButton.colorHex = itemColors[c];
	}



	/**
	 * Stars Count dialog with a main count bar from 0 to 80000 and a background count bar from 0
	 * to 20000, both seeded from the preset. Set is handled by ApplyThirdSeekBarsClickListener.
	 */
	public void showStarCountDialog(int c) {

		starCountDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		/*
		 * Request that there is no title.
		 */
		starCountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		starCountDialog.setContentView(R.layout.seekbardialog_dual);

		TextView dialogTitle = (TextView) starCountDialog.findViewById(R.id.text);
		dialogTitle.setText("Stars Count");
		applyFont(dialogTitle, boldFontPath, titleTextSize);

		zbiButton cancelButton = (zbiButton) starCountDialog.findViewById(R.id.buttonleft);
		cancelButton.setText("Cancel");

		zbiButton setButton = (zbiButton) starCountDialog.findViewById(R.id.buttonright);
		setButton.setText("Set");

		applyFont(cancelButton, lightFontPath, bodyTextSize);
		applyFont(setButton, lightFontPath, bodyTextSize);

		TextView seekbarValue = (TextView) starCountDialog.findViewById(R.id.seekbarValue);

		StringBuilder sb = ColorTextHelper.builder( "" );
		sb.append((int) StarfieldActivity.manager.preset.starsCount );
		seekbarValue.setText(sb.toString());
		applyFont(seekbarValue, lightFontPath, bodyTextSize);

		TextView mainText = (TextView) starCountDialog.findViewById(R.id.seekbartext);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Main<font/>", mainText);
		applyFont(mainText, lightFontPath, bodyTextSize);

		TextView backgroundText = (TextView) starCountDialog.findViewById(R.id.seekbartext_two);
		ColorTextHelper.appendAndSetText( ColorTextHelper.builder( "<font color=\"#" ), itemColors[c], "\">Background<font/>", backgroundText);
		applyFont(backgroundText, lightFontPath, bodyTextSize);

		zbiSeekBar bar = (zbiSeekBar) starCountDialog.findViewById(R.id.seekbar);
		bar.setOnSeekBarChangeListener(this);
		// setMax must come before setProgress. With the default maximum of 100, a stored count
		// such as 5000 would be clamped to 100.
		bar.setMax(80000);
		zbiSeekBar.colorHex = itemColors[c];
		bar.setProgress((int) StarfieldActivity.manager.preset.starsCount);


		zbiSeekBar barTwo = (zbiSeekBar) starCountDialog.findViewById(R.id.seekbar_two);
		barTwo.setOnSeekBarChangeListener(this);
		barTwo.setMax(20000);
		zbiSeekBar.colorHex = itemColors[c];
		// The listener is already attached here, so this setProgress can reach onProgressChanged.
		// If the background count differs from the bar's starting progress, the shared label is
		// rewritten with that count.
		barTwo.setProgress((int) StarfieldActivity.manager.preset.backgroundStarsCount);

		starCountDialog.show();

		zbiLinearLayout.colorHex = itemColors[c];

		cancelButton.colorHex = itemColors[c];
		setButton.colorHex = itemColors[c];

		cancelButton.setOnClickListener(new DismissThirdDialogClickListener(this));

		setButton.setOnClickListener(new ApplyThirdSeekBarsClickListener(this));

	}

	/**
	 * Only writes a marker line to standard output three times. requestCode, resultCode and intent
	 * are never read.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		System.out.println("!!! ON ACTIVITY RESULT IN WALLPAPER SETTINGS LIST !!!");
		System.out.println("!!! ON ACTIVITY RESULT IN WALLPAPER SETTINGS LIST !!!");
		System.out.println("!!! ON ACTIVITY RESULT IN WALLPAPER SETTINGS LIST !!!");

	}

	/**
	 * Defers entirely to the inherited back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// listView, itemColors, applyFont and the font fields are not declared in this class, so
		// they come from MainActivity. listView must already be usable after super.onCreate for
		// the next lines to work.
		super.onCreate(savedInstanceState);

		// One colour slot per row, nine in total. The array is created before the adapter, which
		// receives this activity. Every c that onItemClick passes on indexes into this array.
		itemColors = new String[settingTitles.length];

		// this is passed twice, once as the context and once as the activity itself.
		// R.layout.settings_row is the layout for each row.
		SettingsRowAdapter adapter = new SettingsRowAdapter( this, this, R.layout.settings_row, settingTitles );

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

	}



	/**
	 * position equals the index into settingTitles. Rows 0 to 6 and row 8 open dialogs, and row 7
	 * starts an external store search. The switch has no default, so any other position does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View selectedItemView, int position, long id) {

		Intent intent;

		switch (position) {

		case 0:

			// The argument matches the position, so each dialog is tinted with the itemColors
			// entry of its own row.
			showStarCountDialog(0);

			break;
		case 1:
			showStarSizeDialog(1);
			break;
		case 2:

			showColorDialog(2);
			break;
		case 3:

			showSpeedDialog(3);
			break;
		case 4:
			showGlowDialog(4);
			break;
		case 5:

			showDirectionDialog(5);
			break;
		case 6:
			showSensorsDialog(6);

			break;
		case 7:
			// The market scheme is resolved by whatever installed app handles it. If none does,
			// startActivity throws ActivityNotFoundException, and this method does not catch it.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Developer\""));
			// NO_HISTORY keeps the opened activity off the back stack once the user leaves it.
			// NEW_DOCUMENT opens it as its own task in the recents list.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			startActivity(intent);

			break;
		case 8:
			// Row 8, Rate Us, opens the feedback dialog instead of leaving the app directly.
			showOtherDialog(8);
			break;

		}

	}

	/*
	 * Updates the value label of whichever dialog is open; dialogs not yet
	 * created are null and the resulting exception is ignored.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// The four blocks are independent, so a failure in one does not skip the rest. A failure
		// can be a null dialog field or a layout with no seekbarValue view, where findViewById
		// returns null.
		try {
			TextView seekbarValue = (TextView) starCountDialog.findViewById(R.id.seekbarValue);
			// Concatenating with an empty string turns the int into text, e.g. progress 42 becomes
			// "42".
			seekbarValue.setText("" + progress);
			applyFont(seekbarValue, lightFontPath, bodyTextSize);
		} catch (Exception e) { /* Do nothing */ }

		try {
			// Whether Stars Size or Speed opened it last, the label shown is the one in
			// seekDialog.
			TextView seekbarValue = (TextView) seekDialog.findViewById(R.id.seekbarValue);
			seekbarValue.setText("" + progress);
			applyFont(seekbarValue, lightFontPath, bodyTextSize);
		} catch (Exception e) { /* Do nothing */ }

		try {
			// The glow and sensors dialogs are also searched, because the method cannot tell which
			// dialog owns the bar that moved.
			TextView seekbarValue = (TextView) glowDialog.findViewById(R.id.seekbarValue);
			seekbarValue.setText("" + progress);
			applyFont(seekbarValue, lightFontPath, bodyTextSize);
		} catch (Exception e) { /* Do nothing */ }

		try {
			TextView seekbarValue = (TextView) sensorsDialog.findViewById(R.id.seekbarValue);
			seekbarValue.setText("" + progress);
			applyFont(seekbarValue, lightFontPath, bodyTextSize);
		} catch (Exception e) { /* Do nothing */ }

	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener. Labels update in onProgressChanged, so the
	 * start of a touch needs no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Likewise required by the interface. Values are applied by each dialog's Set listener, not
	 * when the touch ends.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}



}
