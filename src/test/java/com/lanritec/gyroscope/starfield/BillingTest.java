/*
 * Checks that creating the settings screen sets up billing when the store answers and not
 * otherwise. It also checks the rules underneath: signature checks, the inventory query's guards
 * and result, and response-code parsing. The store side is either registered through
 * Device.registerStore or wrapped directly by BillingService.Stub.asInterface, and background work
 * is awaited with Device.waitFor.
 */
package com.lanritec.gyroscope.starfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.service.BillingService;
import app.settings.listeners.StarfieldActivity;
import app.settings.listeners.WallpaperConfig;
import billing.security.Security;
import store.BillingStandIn;

/**
 * Billing setup and the inventory on every create, and the billing rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	@Test
	public void openingTheSettingsScreenSetsUpBillingAndTheInventorySetsTheDemoFlag() throws Exception {
		// Registered before the activity is built so its billing bind finds the service.
		BillingStandIn store = Device.registerStore();
		WallpaperConfig config = new WallpaperConfig(RuntimeEnvironment.getApplication());
		// Saved as 0 so the later value 1, in memory and read back from storage, comes from the
		// settings screen.
		config.info.isDemo = 0;
		config.saveInfo();

		WallpaperSettingsList settings = Robolectric.buildActivity(WallpaperSettingsList.class).setup().get();
		// Waits for one purchase query and for flagEndAsync, which runs on the main looper that
		// waitFor idles.
		Device.waitFor(() -> store.purchaseQueries == 1 && !settings.billingHelper.asyncInProgress);
		assertTrue(settings.billingHelper.setupDone);
		assertEquals(1, StarfieldActivity.manager.info.isDemo);
		assertEquals(1, new WallpaperConfig(settings).info.isDemo);
	}

	@Test
	public void withoutTheStoreSetupEndsAtOnceAndNothingIsQueried() {
		// With no service registered nothing is bound, so setup never finishes and the demo flag
		// stays 1.
		WallpaperSettingsList settings = Robolectric.buildActivity(WallpaperSettingsList.class).setup().get();
		assertFalse(settings.billingHelper.setupDone);
		assertFalse(settings.billingHelper.asyncInProgress);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		assertEquals(1, StarfieldActivity.manager.info.isDemo);
	}

	/**
	 * Matches Security.verifyPurchase: SHA1withRSA over UTF-8 bytes, base64 without line breaks.
	 */
	static String sign(KeyPair keys, String data) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}

	@Test
	public void inventoryKeepsOnlyPurchasesTheKeyVerifies() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		String unlock = "{\"productId\":\"unlock\"}";
		String other = "{\"productId\":\"other\"}";
		assertTrue(Security.verifyPurchase(key, unlock, sign(keys, unlock)));
		// A signature of unlock does not verify other data; a string that is not this key's
		// encoding and a signature string that is no valid signature also give false.
		assertFalse(Security.verifyPurchase(key, other, sign(keys, unlock)));
		assertFalse(Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", unlock, sign(keys, unlock)));
		assertFalse(Security.verifyPurchase(key, unlock, "not a signature"));

		BillingStandIn store = new BillingStandIn();
		store.ownedData.add(unlock);
		store.ownedSignatures.add(sign(keys, unlock));
		store.ownedData.add(other);
		// other carries unlock's signature, so it fails verification and is left out of the
		// inventory.
		store.ownedSignatures.add(sign(keys, unlock));
		BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(), key);
		helper.service = BillingService.Stub.asInterface(store);
		// Throws from checkSetupDone before any flag is set, so the later call can still start.
		assertThrows(IllegalStateException.class, () -> helper.queryInventoryAsync(null));
		helper.setupDone = true;

		BillingResult[] result = new BillingResult[1];
		Inventory[] inventory = new Inventory[1];
		helper.queryInventoryAsync((r, i) -> {
			result[0] = r;
			inventory[0] = i;
		});
		// Throws from flagStartAsync while the first query is in flight.
		assertThrows(IllegalStateException.class, () -> helper.queryInventoryAsync(null));
		Device.waitFor(() -> result[0] != null);
		assertFalse(result[0].isFailure());
		assertEquals("[unlock]", inventory[0].purchaseMap.keySet().toString());
		assertFalse(helper.asyncInProgress);
	}

	@Test
	public void responseCodesComeAsIntegerOrLongAndAbsentMeansOk() {
		BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(), "key");
		Bundle bundle = new Bundle();
		assertEquals(0, helper.getResponseCodeFromBundle(bundle));
		bundle.putInt("RESPONSE_CODE", 7);
		assertEquals(7, helper.getResponseCodeFromBundle(bundle));
		// putLong replaces the int under the same key, so this checks the Long path.
		bundle.putLong("RESPONSE_CODE", 3L);
		assertEquals(3, helper.getResponseCodeFromBundle(bundle));
		bundle.putString("RESPONSE_CODE", "3");
		assertThrows(RuntimeException.class, () -> helper.getResponseCodeFromBundle(bundle));
	}
}
