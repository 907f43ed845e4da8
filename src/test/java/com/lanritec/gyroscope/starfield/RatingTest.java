/*
 * Robolectric tests for the rating notification, which opening the settings activity posts under
 * id 1978, and for the NotificationReceiver activity that the notification opens. setUp takes the
 * application, its notification manager and that manager's Robolectric shadow, and every test
 * reads posted notifications through the shadow. openPrompt stores four startups and launches the
 * receiver with type "rate". assertAnsweredAndClosed checks what both answer buttons must leave
 * behind.
 */
package com.lanritec.gyroscope.starfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import app.settings.listeners.WallpaperConfig;
import app.starfield.RatePrompt;

import com.lanritec.widgets.NotificationReceiver;

/**
 * The rating notification and the rate prompt it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingTest {

	Context app;
	NotificationManager manager;
	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow records every posted notification, so getNotification(id) can read one back
		// and returns null when none was posted.
		notifications = shadowOf(manager);
	}

	void openSettings() {
		// setup() runs the activity's create, start and resume, so each call counts as one opening
		// of the settings screen.
		Robolectric.buildActivity(WallpaperSettingsList.class).setup();
	}

	@Test
	public void fifthOpeningOfTheSettingsPostsTheRatingNotificationUnlessRated() {
		// Four openings must not post the notification and the fifth must, so the threshold is
		// crossed on the fifth startup.
		for (int opening = 1; opening <= 4; opening++) {
			openSettings();
		}
		assertNull(notifications.getNotification(1978));
		openSettings();
		Notification notification = notifications.getNotification(1978);
		assertEquals("Starfield Rating", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Please Rate our App", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent unwraps the PendingIntent so the test can see which component it targets
		// and which extras it carries.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NotificationReceiver.class.getName(), opens.getComponent().getClassName());
		assertEquals("rate", opens.getStringExtra("type"));

		WallpaperConfig config = new WallpaperConfig(app);
		// The rated flag is set in stored info and the posted notification is cancelled, so any
		// notification seen after the next opening would be a new post.
		config.info.rated = 1;
		config.saveInfo();
		manager.cancelAll();
		openSettings();
		assertNull(notifications.getNotification(1978));
	}

	NotificationReceiver openPrompt() {
		WallpaperConfig config = new WallpaperConfig(app);
		// The stored startup count and the "count" extra are both 4, and the assertion below
		// expects the notification to be posted while the prompt is open.
		config.info.startups = 4;
		config.saveInfo();
		Intent rate = new Intent(app, NotificationReceiver.class).putExtra("count", "4").putExtra("type", "rate");
		// visible() attaches the window, so the views can be found and clicked.
		NotificationReceiver prompt = Robolectric.buildActivity(NotificationReceiver.class, rate).setup().visible().get();
		assertNotNull(notifications.getNotification(1978));
		return prompt;
	}

	void assertAnsweredAndClosed(NotificationReceiver prompt) {
		assertNull(notifications.getNotification(1978));
		// A new WallpaperConfig reads rated back from storage, so this checks the saved value and
		// not a copy in memory.
		assertEquals(1, new WallpaperConfig(app).info.rated);
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void ratePromptDrawsHelloAndLessStartsAnEmail() throws Exception {
		NotificationReceiver prompt = openPrompt();
		assertEquals("Less", ((TextView) prompt.findViewById(R.id.buttonleft)).getText().toString());
		assertEquals("5 Stars !!", ((TextView) prompt.findViewById(R.id.buttonright)).getText().toString());
		Device.BitmapSurface surface = new Device.BitmapSurface(320, 400);
		prompt.holder = surface;
		// The first surfaceChanged starts the draw thread on the 320×400 bitmap surface.
		prompt.surfaceChanged(surface, PixelFormat.RGBA_8888, 320, 400);
		Thread loop = prompt.thread;
		// A second surfaceChanged with the same size must keep the running thread rather than
		// start another one.
		prompt.surfaceChanged(surface, PixelFormat.RGBA_8888, 320, 400);
		assertSame(loop, prompt.thread);
		// Waits until the loop has drawn at least once before the surface is destroyed.
		Device.waitFor(surface::hasDrawn);
		prompt.surfaceDestroyed(surface);
		// With type "rate", the renderer is a RatePrompt whose title is "Hello!".
		assertEquals("Hello!", ((RatePrompt) prompt.renderer).title);

		// "Less" starts a chooser that wraps a SENDTO email intent and then answers and closes the
		// prompt.
		prompt.findViewById(R.id.buttonleft).performClick();
		Intent chooser = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("feedback@mail.example", email.getData().getSchemeSpecificPart());
		assertAnsweredAndClosed(prompt);
	}

	@Test
	public void promptOpenedWithoutATypeOffersOtherAppsAndIgnoresTouches() {
		// Opened without extras, the prompt offers other apps, and no RatePrompt renderer is set.
		NotificationReceiver prompt = Robolectric.buildActivity(NotificationReceiver.class).setup().visible().get();
		assertEquals("Check other apps !!", ((TextView) prompt.findViewById(R.id.buttonright)).getText().toString());
		Device.BitmapSurface surface = new Device.BitmapSurface(320, 400);
		prompt.holder = surface;
		prompt.surfaceChanged(surface, PixelFormat.RGBA_8888, 320, 400);
		long now = SystemClock.uptimeMillis();
		// The touch is consumed, since onTouchEvent returns true, even though the renderer stays
		// null.
		assertTrue(prompt.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
		prompt.surfaceDestroyed(surface);
		assertNull(prompt.renderer);
	}

	@Test
	public void ratePromptFiveStarsOpensTheStorePage() {
		NotificationReceiver prompt = openPrompt();
		// "5 Stars !!" opens the app's store details page and answers the prompt in the same way
		// as "Less".
		prompt.findViewById(R.id.buttonright).performClick();
		Intent page = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.lanritec.gyroscope.starfield", page.getData().toString());
		assertAnsweredAndClosed(prompt);
	}
}
