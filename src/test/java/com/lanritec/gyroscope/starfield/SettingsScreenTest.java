/*
 * Robolectric tests for the settings activity's nine-row list and the dialog that each row opens.
 * Before every test a visible WallpaperSettingsList is built. row() clicks a row and returns the
 * newest dialog, and the small helpers read and set the views inside it. Values are checked
 * through stored(), which reads the preset from storage, so only saved values are seen. While the
 * shared demo flag is set, pro-only dialogs open the ZibiEngine activity instead of saving.
 * unlock() clears that flag, and a row has to be reopened after it. Colour tests tap a bar to open
 * a nested chooser, and the chooser must be drawn before its hues and shades exist.
 */
package com.lanritec.gyroscope.starfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.billing.BillingServiceConnection;
import app.settings.listeners.StarfieldActivity;
import app.settings.listeners.StarfieldSettings;
import app.settings.listeners.WallpaperConfig;

import com.lanritec.widgets.ZibiEngine;
import com.lanritec.widgets.zbiCheckBox;
import com.lanritec.widgets.zbiColorBar;
import com.lanritec.widgets.zbiSeekBar;
import com.lanritec.widgets.zbiShadeBar;

/**
 * The settings screen and what each of its rows opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	WallpaperSettingsList settings;
	ListView list;

	@Before
	public void openSettings() {
		// visible() lays the activity out, so the list and its rows have views.
		settings = Robolectric.buildActivity(WallpaperSettingsList.class).setup().visible().get();
		list = settings.findViewById(R.id.id_list_view);
	}

	Dialog row(int position) {
		// No row view is passed, and the position also serves as the item id.
		list.performItemClick(null, position, position);
		// Returns the dialog shown most recently, so it must be read right after the click that
		// opens it.
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	static zbiSeekBar bar(Dialog dialog, int id) {
		return dialog.findViewById(id);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The test's own call: the purchase check is passed only here. */
	static void unlock() {
		// manager is static, so this unlocks every dialog opened afterwards in the same test.
		StarfieldActivity.manager.info.isDemo = 0;
	}

	StarfieldSettings stored() {
		// A new WallpaperConfig loads the preset from storage, so edits that were never saved
		// don't show up here.
		return new WallpaperConfig(settings).preset;
	}

	void assertUnlockScreenOpened() {
		// getNextStartedActivity consumes the intent it returns, so each check reads the next
		// activity that was started.
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(ZibiEngine.class.getName(), started.getComponent().getClassName());
	}

	static int color(String hex) {
		// The colour strings are held without a leading '#'.
		return Color.parseColor("#" + hex);
	}

	@Test
	public void settingsScreenShowsNineColouredRowsWithProOnlyWhileDemo() {
		assertTrue(settings.billingHelper.serviceConnection instanceof BillingServiceConnection);
		// One opening of the settings leaves a stored startup count of 1.
		assertEquals(1, new WallpaperConfig(settings).info.startups);

		assertEquals(9, list.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView summary = row.findViewById(R.id.desc);
			TextView pro = row.findViewById(R.id.locked);
			assertEquals(settings.settingTitles[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
			assertEquals(settings.settingSummaries[i], summary.getText().toString());
			int accent = color(settings.itemColors[i]);
			// The accent colour is applied as a span that starts at the summary's first character.
			assertEquals(accent, ((Spanned) summary.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
			assertEquals(accent, ((ColorDrawable) row.findViewById(R.id.divider).getBackground()).getColor());
			// The start strip uses the colour code five places after the accent, wrapping modulo
			// 10; for example, an accent at index 7 gives index (7+5)%10 = 2.
			int accentIndex = Arrays.asList(WallpaperSettingsList.colorCodes).indexOf(settings.itemColors[i]);
			assertEquals(color(WallpaperSettingsList.colorCodes[(accentIndex + 5) % 10]),
					((ColorDrawable) row.findViewById(R.id.start).getBackground()).getColor());
			assertEquals("PRO", pro.getText().toString());
			// While in demo mode, the PRO label is visible only on rows whose settingEnabled entry
			// is true.
			assertEquals(settings.settingEnabled[i] ? View.VISIBLE : View.INVISIBLE, pro.getVisibility());
		}

		unlock();
		// Rows built after unlocking hide every PRO label.
		for (int i = 0; i < 9; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(View.INVISIBLE, row.findViewById(R.id.locked).getVisibility());
		}
	}

	@Test
	public void textSizesFollowTheDensityBucketWhateverTheHorizontalDpi() {
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// xdpi is doubled, yet the title size stays 40 × density rounded, for example 80 when the
		// density is 2.
		metrics.xdpi = metrics.densityDpi * 2;
		WallpaperSettingsList opened = Robolectric.buildActivity(WallpaperSettingsList.class).setup().get();
		assertEquals(Math.round(40 * metrics.density), opened.titleTextSize, 0);
	}

	@Test
	public void settingsStoreKeepsRowOneRebuildsAFileWithoutItsTablesAndCopiesAssetFolders() throws Exception {
		WallpaperConfig config = new WallpaperConfig(settings);
		config.openDatabase();
		// A second row with stars_count 999 is written straight to presetstable. A fresh config
		// still loads 20000, and saving keeps 20000, so only row 1 is read and written.
		config.database.execSQL("INSERT INTO presetstable (id, default_speed, stars_count) VALUES (?, ?, ?)",
				new Object[] { 2, 5, 999 });
		config.database.close();
		config = new WallpaperConfig(settings);
		assertEquals(20000, config.preset.starsCount, 0);
		config.preset.defaultSpeed = 3;
		config.savePreset();
		assertEquals(20000, stored().starsCount, 0);
		assertEquals(3, stored().defaultSpeed, 0);

		// Truncating the database file to zero bytes leaves no tables, and the next read returns
		// the default speed 2, so the store is rebuilt.
		new FileOutputStream(settings.getDatabasePath(WallpaperConfig.databaseName)).close();
		assertEquals(2, stored().defaultSpeed, 0);

		// copyAssetTree copies the "fonts" asset folder, including nested files, into the app's
		// files directory.
		config.new DatabaseHelper(settings).copyAssetTree("fonts");
		assertTrue(new File(settings.getFilesDir(), "fonts/Roboto-Bold.ttf").isFile());
	}

	@Test
	public void starsCountSetStoresBothCountsOnlyWhenUnlocked() {
		Dialog dialog = row(0);
		assertEquals("Stars Count", text(dialog, R.id.text));
		assertEquals(80000, bar(dialog, R.id.seekbar).getMax());
		assertEquals(20000, bar(dialog, R.id.seekbar_two).getMax());
		assertEquals(20000, bar(dialog, R.id.seekbar).getProgress());
		assertEquals(5000, bar(dialog, R.id.seekbar_two).getProgress());
		// The value label follows the main bar as it moves.
		bar(dialog, R.id.seekbar).setProgress(30000);
		assertEquals("30000", text(dialog, R.id.seekbarValue));
		// While in demo mode, Set opens the unlock screen, closes the dialog and saves nothing.
		click(dialog, R.id.buttonright);
		assertUnlockScreenOpened();
		assertFalse(dialog.isShowing());
		assertEquals(20000, stored().starsCount, 0);

		unlock();
		// The dialog is reopened after unlocking, so its Set button takes the saving path.
		dialog = row(0);
		bar(dialog, R.id.seekbar).setProgress(30000);
		bar(dialog, R.id.seekbar_two).setProgress(7000);
		click(dialog, R.id.buttonright);
		assertFalse(dialog.isShowing());
		assertEquals(30000, stored().starsCount, 0);
		assertEquals(7000, stored().backgroundStarsCount, 0);

		dialog = row(0);
		// Cancel only closes the dialog.
		click(dialog, R.id.buttonleft);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void starsSizeSetStoresThreeSizesOnlyWhenUnlocked() {
		Dialog dialog = row(1);
		int[] bars = { R.id.seekbar, R.id.seekbar_two, R.id.seekbar_three };
		int[] sizes = { 2, 1, 1 };
		for (int i = 0; i < 3; i++) {
			assertEquals(5, bar(dialog, bars[i]).getMax());
			assertEquals(sizes[i], bar(dialog, bars[i]).getProgress());
		}
		// The shared value label shows whichever bar was moved last, here the third.
		bar(dialog, R.id.seekbar_three).setProgress(4);
		assertEquals("4", text(dialog, R.id.seekbarValue));
		click(dialog, R.id.buttonright);
		assertUnlockScreenOpened();
		assertEquals(1, stored().backgroundStarsSize, 0);

		unlock();
		dialog = row(1);
		for (int i = 0; i < 3; i++) {
			// The bars are set to 3, 4 and 5, which are stored as starsSize, starsTrailSize and
			// backgroundStarsSize in that order.
			bar(dialog, bars[i]).setProgress(3 + i);
		}
		click(dialog, R.id.buttonright);
		assertFalse(dialog.isShowing());
		StarfieldSettings stored = stored();
		assertEquals(3, stored.starsSize, 0);
		assertEquals(4, stored.starsTrailSize, 0);
		assertEquals(5, stored.backgroundStarsSize, 0);

		dialog = row(1);
		click(dialog, R.id.buttonleft);
		assertFalse(dialog.isShowing());
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a full tap for the bar's own touch
		// handling.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The device draws the chooser, which builds the rainbow's hues and the shades. */
	static void draw(Dialog dialog) {
		// Runs the work queued on the main looper, so the dialog is laid out before its decor view
		// is drawn into a bitmap of the same size.
		shadowOf(Looper.getMainLooper()).idle();
		View window = dialog.getWindow().getDecorView();
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void starsColorChooserSetStoresTheShadeAndCancelKeepsTheColour() {
		Dialog colors = row(2);
		zbiColorBar mainBar = colors.findViewById(R.id.colorbar);
		zbiColorBar trailBar = colors.findViewById(R.id.colorbar_two);
		// The stored defaults are blue 1 for the stars and 0.9 for the trail.
		assertEquals(1f, mainBar.blue, 0);
		assertEquals(0.9f, trailBar.blue, 0.0001);

		tap(mainBar);
		// The bar keeps the chooser it opens, and opening the chooser hides the colours dialog.
		Dialog chooser = mainBar.dialog;
		assertTrue(chooser.isShowing());
		assertFalse(colors.isShowing());
		assertEquals("Color", text(chooser, R.id.text));
		draw(chooser);
		android.widget.SeekBar rainbow = chooser.findViewById(R.id.rainbowbar);
		zbiShadeBar shade = chooser.findViewById(R.id.shadebar);
		rainbow.setProgress(rainbow.getMax() / 3);
		// The chooser is drawn again after the hue moves, so the shades are rebuilt for the new
		// hue.
		draw(chooser);
		shade.setProgress(shade.getMax() / 2);
		int chosen = shade.shades[shade.getProgress()];
		// The test expects the colour box to hold the shade one index below the progress, while
		// the value stored on Set is the shade at the progress itself.
		assertEquals(shade.shades[shade.getProgress() - 1], mainBar.colorBox.color);
		click(chooser, R.id.buttonright);
		assertFalse(chooser.isShowing());
		// Set saves the colour and shows a new colours dialog, which settings.colorsDialog holds.
		assertTrue(settings.colorsDialog.isShowing());
		assertNotSame(colors, settings.colorsDialog);
		StarfieldSettings stored = stored();
		// Channels are stored as fractions of 255; for example, 128 is stored as about 0.502.
		assertEquals(Color.red(chosen) / 255f, stored.starsColorR, 0.0001);
		assertEquals(Color.green(chosen) / 255f, stored.starsColorG, 0.0001);
		assertEquals(Color.blue(chosen) / 255f, stored.starsColorB, 0.0001);

		colors = settings.colorsDialog;
		trailBar = colors.findViewById(R.id.colorbar_two);
		tap(trailBar);
		// Cancel in the trail chooser returns to the colours dialog and leaves the trail colour at
		// its default.
		click(trailBar.dialog, R.id.buttonleft);
		assertTrue(settings.colorsDialog.isShowing());
		assertEquals(0.9f, stored().starsTrailColorB, 0.0001);

		colors = settings.colorsDialog;
		// Set on the colours dialog closes it, and the main colour stays as the chooser saved it.
		click(colors, R.id.buttonright);
		assertFalse(colors.isShowing());
		assertEquals(Color.red(chosen) / 255f, stored().starsColorR, 0.0001);
		colors = row(2);
		click(colors, R.id.buttonleft);
		assertFalse(colors.isShowing());
	}

	/** No column of the bar's colours is nearer to the chosen colour than the one it starts at. */
	static void assertStartsNearest(int[] columns, int selected, int progress) {
		for (int column : columns) {
			// The distance is the absolute difference of the packed int colours, not a per-channel
			// measure, and ties pass.
			assertTrue(Math.abs(selected - column) >= Math.abs(selected - columns[progress]));
		}
	}

	@Test
	public void chooserStartsAtTheHueAndShadeNearestTheColour() {
		// The components are written straight into the bar's fields before the tap, so the chooser
		// starts from them.
		float[][] colours = { { 1f, 0f, 0.51f }, { 1f, 0.503f, 0.753f } };
		for (float[] colour : colours) {
			zbiColorBar bar = row(2).findViewById(R.id.colorbar);
			bar.red = colour[0];
			bar.green = colour[1];
			bar.blue = colour[2];
			tap(bar);
			draw(bar.dialog);
			assertStartsNearest(bar.rainbowBar.hues, bar.selectedColor, bar.rainbowBar.getProgress());
			assertStartsNearest(bar.shadeBar.shades, bar.selectedColor, bar.shadeBar.getProgress());
			// Both dialogs are cancelled, so the next pass of the loop opens a fresh colours
			// dialog.
			click(bar.dialog, R.id.buttonleft);
			click(settings.colorsDialog, R.id.buttonleft);
		}
	}

	@Test
	public void speedSetStoresTheSpeedOnlyWhenUnlocked() {
		Dialog dialog = row(3);
		assertEquals(5, bar(dialog, R.id.seekbar).getMax());
		// The speed bar runs from 0 to 5 and starts at 2.
		assertEquals(2, bar(dialog, R.id.seekbar).getProgress());
		bar(dialog, R.id.seekbar).setProgress(4);
		assertEquals("4", text(dialog, R.id.seekbarValue));
		click(dialog, R.id.buttonright);
		assertUnlockScreenOpened();
		assertEquals(2, stored().defaultSpeed, 0);

		unlock();
		dialog = row(3);
		bar(dialog, R.id.seekbar).setProgress(4);
		click(dialog, R.id.buttonright);
		assertFalse(dialog.isShowing());
		assertEquals(4, stored().defaultSpeed, 0);
	}

	@Test
	public void glowSetStoresResolutionAndIntensityWhenOnAndMinusOneWhenOff() {
		Dialog dialog = row(4);
		zbiCheckBox onOff = dialog.findViewById(R.id.onoffbox);
		// Glow starts switched on, with resolution 2 and intensity 3.
		assertTrue(onOff.isChecked());
		assertEquals("On", text(dialog, R.id.onoff));
		assertEquals(5, bar(dialog, R.id.seekbar).getMax());
		assertEquals(6, bar(dialog, R.id.seekbar_two).getMax());
		assertEquals(2, bar(dialog, R.id.seekbar).getProgress());
		assertEquals(3, bar(dialog, R.id.seekbar_two).getProgress());
		bar(dialog, R.id.seekbar).setProgress(4);
		bar(dialog, R.id.seekbar_two).setProgress(5);
		// Glow is saved without unlocking.
		click(dialog, R.id.buttonright);
		assertFalse(dialog.isShowing());
		assertEquals(4, stored().glowRes, 0);
		assertEquals(5, stored().glowPower, 0);

		dialog = row(4);
		onOff = dialog.findViewById(R.id.onoffbox);
		onOff.setChecked(false);
		assertEquals("Off", text(dialog, R.id.onoff));
		click(dialog, R.id.buttonright);
		// Switched off, glow stores a resolution of -1 and keeps the last intensity, 5.
		assertEquals(-1, stored().glowRes, 0);
		assertEquals(5, stored().glowPower, 0);

		dialog = row(4);
		// A reopened dialog reads the stored -1 as unchecked.
		assertFalse(((zbiCheckBox) dialog.findViewById(R.id.onoffbox)).isChecked());
		assertEquals("Off", text(dialog, R.id.onoff));
		click(dialog, R.id.buttonleft);
		assertFalse(dialog.isShowing());
	}

	static boolean[] checked(Dialog dialog) {
		// The three boxes in order are the first choice, Gyroscope and the third choice.
		int[] boxes = { R.id.onoffbox, R.id.onoffboxtwo, R.id.onoffboxthree };
		boolean[] checked = new boolean[3];
		for (int i = 0; i < 3; i++) {
			checked[i] = ((zbiCheckBox) dialog.findViewById(boxes[i])).isChecked();
		}
		return checked;
	}

	@Test
	public void directionKeepsExactlyOneChoiceAndSetStoresItOnlyWhenUnlocked() {
		Dialog dialog = row(5);
		assertEquals("[true, false, false]", Arrays.toString(checked(dialog)));
		assertEquals("Gyroscope", text(dialog, R.id.onofftwo));
		((zbiCheckBox) dialog.findViewById(R.id.onoffboxtwo)).setChecked(true);
		assertEquals("[false, true, false]", Arrays.toString(checked(dialog)));
		((zbiCheckBox) dialog.findViewById(R.id.onoffboxtwo)).setChecked(false);
		// Unchecking the only checked box leaves it checked, so exactly one choice stays selected.
		assertEquals("[false, true, false]", Arrays.toString(checked(dialog)));
		click(dialog, R.id.buttonright);
		assertUnlockScreenOpened();
		// While in demo mode the change is dropped, and gyro stays 0.
		assertEquals(0, stored().gyro, 0);

		unlock();
		dialog = row(5);
		((zbiCheckBox) dialog.findViewById(R.id.onoffboxthree)).setChecked(true);
		assertEquals("[false, false, true]", Arrays.toString(checked(dialog)));
		click(dialog, R.id.buttonright);
		assertFalse(dialog.isShowing());
		// The third choice stores swype 1 and gyro 0.
		assertEquals(0, stored().gyro, 0);
		assertEquals(1, stored().swype, 0);

		dialog = row(5);
		assertEquals("[false, false, true]", Arrays.toString(checked(dialog)));
		((zbiCheckBox) dialog.findViewById(R.id.onoffbox)).setChecked(true);
		assertEquals("[true, false, false]", Arrays.toString(checked(dialog)));
		// Cancel drops the new choice, so swype stays 1.
		click(dialog, R.id.buttonleft);
		assertFalse(dialog.isShowing());
		assertEquals(1, stored().swype, 0);
	}

	@Test
	public void sensorsSetStoresSmoothingAndDelayOnlyWhenUnlocked() {
		Dialog dialog = row(6);
		assertEquals(300, bar(dialog, R.id.seekbar).getMax());
		assertEquals(3, bar(dialog, R.id.seekbar_two).getMax());
		// Smoothing starts at 100 of 300 and delay at 1 of 3.
		assertEquals(100, bar(dialog, R.id.seekbar).getProgress());
		assertEquals(1, bar(dialog, R.id.seekbar_two).getProgress());
		click(dialog, R.id.buttonright);
		assertUnlockScreenOpened();

		unlock();
		dialog = row(6);
		bar(dialog, R.id.seekbar).setProgress(250);
		bar(dialog, R.id.seekbar_two).setProgress(2);
		click(dialog, R.id.buttonright);
		assertFalse(dialog.isShowing());
		assertEquals(250, stored().sensorSmoothing, 0);
		assertEquals(2, stored().sensorDelay, 0);

		dialog = row(6);
		click(dialog, R.id.buttonleft);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreAppsStartsAStoreSearch() {
		// Row 7 starts an activity directly instead of opening a dialog.
		list.performItemClick(null, 7, 7);
		Intent search = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market", search.getData().getScheme());
		assertEquals("search", search.getData().getHost());
	}

	@Test
	public void rateUsOtherSendsAnEmailAndFiveStarsOpensTheStorePage() {
		Dialog dialog = row(8);
		assertEquals("Other", text(dialog, R.id.buttonleft));
		assertEquals("5 Stars", text(dialog, R.id.buttonright));
		// "Other" closes the dialog and starts a chooser that wraps a mailto SENDTO intent.
		click(dialog, R.id.buttonleft);
		assertFalse(dialog.isShowing());
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto", email.getData().getScheme());
		assertEquals("feedback@mail.example", email.getData().getSchemeSpecificPart());

		dialog = row(8);
		// "5 Stars" closes the dialog and opens the app's store details page.
		click(dialog, R.id.buttonright);
		assertFalse(dialog.isShowing());
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.lanritec.gyroscope.starfield", page.getData().toString());
	}
}
