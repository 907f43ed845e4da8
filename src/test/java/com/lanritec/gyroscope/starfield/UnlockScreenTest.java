package com.lanritec.gyroscope.starfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingResult;
import app.billing.Purchase;
import app.settings.listeners.PurchaseFinishedListener;
import app.settings.listeners.StarfieldActivity;
import app.settings.listeners.WallpaperConfig;

import com.lanritec.widgets.ZibiEngine;
import com.lanritec.widgets.zbiLinearLayout;

import store.BillingStandIn;

/**
 * The unlock screen, its purchase request and the purchase results that come back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockScreenTest {

	BillingStandIn store;
	ZibiEngine unlock;
	List<Integer> results = new ArrayList<Integer>();

	@Before
	public void openUnlockScreen() throws Exception {
		store = Device.registerStore();
		unlock = Robolectric.buildActivity(ZibiEngine.class).setup().visible().get();
		// Waits until the startup query has been counted and no async billing operation is in
		// flight, so a buy click in a test can't overlap the startup query.
		Device.waitFor(() -> store.purchaseQueries == 1 && !unlock.billingHelper.asyncInProgress);
		// Replaced after setup, so only results from the test itself are recorded, in order.
		unlock.purchaseListener = new PurchaseFinishedListener(unlock) {
			@Override
			public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
				results.add(result.responseCode);
				super.onIabPurchaseFinished(result, purchase);
			}
		};
	}

	@Test
	public void unlockScreenDrawsLockedOnItsSurfaceAndCancelCloses() throws Exception {
		assertEquals("Cancel", ((TextView) unlock.findViewById(R.id.buttonleft)).getText().toString());
		assertEquals("Buy", ((TextView) unlock.findViewById(R.id.buttonright)).getText().toString());
		Device.BitmapSurface surface = new Device.BitmapSurface(320, 400);
		unlock.holder = surface;
		unlock.surfaceChanged(surface, PixelFormat.RGBA_8888, 320, 400);
		Thread loop = unlock.thread;
		// A second surfaceChanged with the same size must keep the running render thread rather
		// than start another.
		unlock.surfaceChanged(surface, PixelFormat.RGBA_8888, 320, 400);
		assertSame(loop, unlock.thread);
		Device.waitFor(surface::hasDrawn);
		unlock.surfaceDestroyed(surface);
		// Checked after the surface is destroyed, so the locked text is read from the renderer's
		// state and not from the bitmap.
		assertEquals("LOCKED", String.join("", unlock.renderer.lockedChars));

		unlock.findViewById(R.id.buttonleft).performClick();
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void buyIsDeclinedByTheStoreSoTheDeclinedToastShowsAndTheScreenCloses() {
		unlock.findViewById(R.id.buttonright).performClick();
		assertEquals(1, store.buyRequests);
		assertEquals("[1]", results.toString());
		WebView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertTrue(shadowOf(toastText).getLastLoadDataWithBaseURL().data.contains("Payment declined"));
		assertEquals("ff0000", zbiLinearLayout.colorHex);
		assertTrue(unlock.isFinishing());
		// A fresh WallpaperConfig reads the saved settings, so this shows that demo mode was
		// persisted, not just cached.
		assertEquals(1, new WallpaperConfig(unlock).info.isDemo);
	}

	/**
	 * Builds a result intent carrying the response code, purchase data and signature.
	 */
	Intent purchase(int response, String data, String signature) {
		return new Intent().putExtra("RESPONSE_CODE", response).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	@Test
	public void purchaseResultsAreCheckedAgainstTheAppsKeyBeforeTheListenerHasThem() throws Exception {
		store.buyResponse = 0;
		store.buyIntent = PendingIntent.getActivity(unlock, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		unlock.findViewById(R.id.buttonright).performClick();
		assertEquals(10001, shadowOf(unlock).getLastIntentSenderRequest().requestCode);
		assertTrue(unlock.billingHelper.asyncInProgress);

		// The signature doesn't verify against the app's key, so the listener gets -1003 and demo
		// mode stays on.
		unlock.onActivityResult(10001, Activity.RESULT_OK, purchase(0, "{\"productId\":\"unlock\"}", "c2lnbmF0dXJl"));
		assertEquals("[-1003]", results.toString());
		assertEquals(1, StarfieldActivity.manager.info.isDemo);
		assertEquals(1, new WallpaperConfig(unlock).info.isDemo);

		unlock.onActivityResult(10001, Activity.RESULT_OK, purchase(0, "not json", "c2lnbmF0dXJl"));
		unlock.onActivityResult(10001, Activity.RESULT_OK, null);
		unlock.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		unlock.onActivityResult(10001, Activity.RESULT_CANCELED, purchase(1, null, null));
		unlock.onActivityResult(10001, 5, purchase(6, null, null));
		unlock.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 4L));
		unlock.onActivityResult(42, Activity.RESULT_OK, purchase(0, "{\"productId\":\"unlock\"}", "c2lnbmF0dXJl"));
		// In order: unparsable data gives -1002, a null intent gives -1002, missing data gives
		// -1008, a canceled result gives -1005, an unknown result code 5 gives -1006, and a long
		// code of 4 comes through as 4. Request code 42 adds nothing.
		assertEquals("[-1003, -1002, -1002, -1008, -1005, -1006, 4]", results.toString());
		// A response code given as a String is rejected with an exception.
		assertThrows(RuntimeException.class,
				() -> unlock.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", "7")));

		// After response 7, the helper queries purchases a second time, and demo mode is still on
		// when that query ends.
		unlock.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
		Device.waitFor(() -> store.purchaseQueries == 2 && !unlock.billingHelper.asyncInProgress);
		assertFalse(unlock.billingHelper.asyncInProgress);
		assertEquals(1, new WallpaperConfig(unlock).info.isDemo);
	}
}
