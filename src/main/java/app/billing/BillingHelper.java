/*
 * Holds the state of one in-app billing connection and runs the owned-items query against it.
 * BillingServiceConnection fills service and sets setupDone; queryInventoryAsync then checks that
 * the helper is not disposed and is set up, flags a single async operation, runs queryPurchases on
 * a new thread and posts the result back to the main looper. There the flag is cleared before the
 * listener runs. The asyncInProgress and asyncOperation pair lets only one async operation run at
 * a time, and a null context marks the helper as disposed.
 */
package app.billing;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;

import app.billing.service.BillingService;
import billing.security.Security;

/**
 * State of the in-app billing connection. StarfieldActivity runs setup through
 * BillingServiceConnection and handles purchase results; PurchaseClickListener starts purchases.
 */
public class BillingHelper
{
    /**
     * Called by BillingServiceConnection after the v3 support check, with success or with the
     * failing code.
     */
    public interface OnSetupFinishedListener
    {
        void onIabSetupFinished(BillingResult result);
    }

    /**
     * Runs on the main thread after the async flag is cleared, so the listener may start another
     * query.
     */
    public interface OnInventoryFinishedListener
    {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener
    {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public Context context;
    /**
     * Base64 X.509 RSA public key that Security.verifyPurchase checks every owned item against.
     */
    public String signatureBase64;
    /**
     * Set by BillingServiceConnection on connect and cleared on disconnect; queryPurchases calls
     * it directly.
     */
    public BillingService service;
    public ServiceConnection serviceConnection;
    /**
     * Set only when isBillingSupported answers 0; checkSetupDone gates queries on it.
     */
    public boolean setupDone = false;
    public int requestCode;
    public OnPurchaseFinishedListener purchaseListener;
    public String purchasingItemType;
    public boolean debugLog = false;
    public String debugTag = "BillingHelper";

    /**
     * True from flagStartAsync to flagEndAsync; asyncOperation names the running operation for the
     * error message and is empty when idle.
     */
    public boolean asyncInProgress = false;
    public String asyncOperation = "";

    public static final String[] RESPONSE_NAMES = { "OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned" };

    public BillingHelper(Context context, String signatureBase64)
    {
        // Keeping the application context instead of the passed one means a helper built from an
        // activity does not hold that activity.
        this.context = context.getApplicationContext();
        this.signatureBase64 = signatureBase64;
    }

    public void checkNotDisposed()
    {
        if (context == null) {
            throw new IllegalStateException("Billing helper was disposed of, so it cannot be used.");
        }
    }

    public void checkSetupDone(String operation)
    {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): billing helper is not set up.");
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void flagStartAsync(String operation)
    {
        // A second start before flagEndAsync throws, as when queryInventoryAsync is called while a
        // query is still in flight.
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    public void flagEndAsync()
    {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    public void logDebug(String message)
    {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }

    public void logError(String message)
    {
        Log.e(debugTag, "In-app billing error: " + message);
    }

    public static String getResponseDesc(int code)
    {
        // Codes outside the table, such as the helper's own -1001, give "-1001:Unknown"; 7 gives
        // "7:Item Already Owned".
        if (code >= 0 && code < RESPONSE_NAMES.length) {
            return code + ":" + RESPONSE_NAMES[code];
        }
        return code + ":Unknown";
    }

    /**
     * The store sends the code as an Integer or a Long; a bundle without one counts as OK.
     */
    public int getResponseCodeFromBundle(Bundle bundle)
    {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logDebug("Bundle with null response code, assuming OK (known issue)");
            return 0;
        } else if (code instanceof Integer) {
            return ((Integer) code).intValue();
        } else if (code instanceof Long) {
            // The cast keeps only the low 32 bits, so a long outside int range wraps.
            return (int) ((Long) code).longValue();
        }
        logError("Unexpected type for bundle response code: " + code.getClass().getName());
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    /**
     * Asks the service for the owned in-app items on a background thread and keeps those whose
     * signature verifies with this helper's key. The listener gets the result on the main thread,
     * where the async operation also ends.
     */
    public void queryInventoryAsync(final OnInventoryFinishedListener listener)
    {
        // Made from the main looper, not the caller's, so the result always arrives on the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Both checks run before flagStartAsync, so a failed check throws without leaving an
        // operation flagged.
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                final Inventory inventory = new Inventory();
                // Stays a success unless the query returns a nonzero code or throws; remote
                // failures map to -1001 and JSON failures, including a purchase without productId,
                // to -1002.
                BillingResult result = new BillingResult(0, "Inventory refresh successful.");
                try {
                    int response = queryPurchases(inventory);
                    if (response != 0) {
                        result = new BillingResult(response, "Error refreshing inventory (querying owned items).");
                    }
                } catch (RemoteException e) {
                    result = new BillingResult(-1001, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new BillingResult(-1002, "Error parsing JSON response while refreshing inventory.");
                }
                final BillingResult finalResult = result;
                handler.post(new Runnable() {
                    public void run() {
                        // Cleared whatever the result, so a failed query does not block the next
                        // one.
                        flagEndAsync();
                        if (listener != null) {
                            listener.onQueryInventoryFinished(finalResult, inventory);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs synchronously on the worker thread; asks for API version 3, type inapp, with a null
     * continuation token, and on a nonzero code returns it with the inventory left empty.
     */
    public int queryPurchases(Inventory inventory) throws RemoteException, JSONException
    {
        logDebug("Querying owned items, item type: inapp");
        Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", null);
        int response = getResponseCodeFromBundle(ownedItems);
        if (response != 0) {
            logDebug("getPurchases() failed: " + getResponseDesc(response));
            return response;
        }
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The two lists are paired by index: the i-th signature belongs to the i-th data string. A
        // purchase that fails verification is logged and left out while the result stays 0, and
        // two purchases with the same sku keep the later one.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            String purchaseData = purchaseDataList.get(i);
            String signature = signatureList.get(i);
            if (Security.verifyPurchase(signatureBase64, purchaseData, signature)) {
                Purchase purchase = new Purchase("inapp", purchaseData, signature);
                inventory.purchaseMap.put(purchase.sku, purchase);
            } else {
                logError("Purchase signature verification FAILED, the purchase is not kept: " + purchaseData);
            }
        }
        return 0;
    }
}
