package store;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;

import app.billing.service.BillingService;

/**
 * Stand-in for the store's in-app billing service, which this host doesn't have. It answers as the
 * store does for a user who hasn't paid: billing v3 is supported, nothing is owned, and a buy
 * request makes no purchase (response 1, canceled). Only a test's own call changes that, by
 * setting buyResponse and buyIntent, or by adding owned purchases, signed or not. The app never
 * refers to it: the start and the tests register it for the store's bind intent.
 */
public class BillingStandIn extends BillingService.Stub {

	public int buyResponse = 1;
	public PendingIntent buyIntent;
	public final ArrayList<String> ownedData = new ArrayList<String>();
	public final ArrayList<String> ownedSignatures = new ArrayList<String>();
	public volatile int buyRequests;
	public volatile int purchaseQueries;

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		buyRequests++;
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", buyResponse);
		if (buyResponse == 0) {
			bundle.putParcelable("BUY_INTENT", buyIntent);
		}
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		purchaseQueries++;
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedData));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(ownedSignatures));
		return bundle;
	}
}
