/*
 * Starts the in-app purchase of the "unlock" item through the billing helper held by the engine.
 * It checks that the helper is usable, marks an async operation as started, and asks the billing
 * service for a buy intent. A nonzero response, or either caught exception, ends the async mark
 * and reports a failed BillingResult with no purchase to the listener, if one is set. On success,
 * the request code, listener and item type are stored on the helper. The buy intent is then
 * launched from ZibiEngine.instance, so the result is delivered to that activity.
 */
package app.starfield;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.service.BillingService;
import app.settings.listeners.PurchaseFinishedListener;
import app.settings.listeners.StarfieldActivity;

import com.lanritec.widgets.ZibiEngine;

public class PurchaseClickListener implements View.OnClickListener
{
    public final ZibiEngine engine;

    public PurchaseClickListener(ZibiEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void onClick(View view)
    {
        // The engine is assigned to StarfieldActivity, which gives access to its billing helper
        // and its purchase listener.
        StarfieldActivity activity = engine;
        BillingHelper helper = activity.billingHelper;
        Activity launcher = ZibiEngine.instance;
        BillingHelper.OnPurchaseFinishedListener listener = activity.purchaseListener;
        // These checks run before flagStartAsync, so a disposed or unready helper fails before it
        // is marked busy.
        helper.checkNotDisposed();
        helper.checkSetupDone("launchPurchaseFlow");
        helper.flagStartAsync("launchPurchaseFlow");
        BillingResult result;
        try
        {
            helper.logDebug("Constructing buy intent for " + "unlock" + ", item type: " + "inapp");
            BillingService service = helper.service;
            String packageName = helper.context.getPackageName();
            // Requests a buy intent using billing API version 3, the in-app item type and an empty
            // developer payload.
            Bundle buyIntentBundle = ((BillingService.Stub.Proxy) service).getBuyIntent(3, packageName, "unlock", "inapp", "");
            int response = helper.getResponseCodeFromBundle(buyIntentBundle);
            // Any code other than 0 is treated as failure. flagEndAsync runs before the listener
            // is told, so the helper is no longer marked busy when the callback fires.
            if (response != 0)
            {
                helper.logError("Unable to buy item, Error response: " + BillingHelper.getResponseDesc(response));
                helper.flagEndAsync();
                result = new BillingResult(response, "Unable to buy item");
                if (listener != null)
                {
                    ((PurchaseFinishedListener) listener).onIabPurchaseFinished(result, null);
                }
                return;
            }
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            helper.logDebug("Launching buy intent for " + "unlock" + ". Request code: " + 10001);
            // These fields are written before launching; 10001 is the same request code passed to
            // startIntentSenderForResult below.
            helper.requestCode = 10001;
            helper.purchaseListener = listener;
            helper.purchasingItemType = "inapp";
            // The empty Intent and zero flag arguments add no extras and change no flags on the
            // launched intent.
            launcher.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
        }
        catch (IntentSender.SendIntentException e)
        {
            helper.logError("SendIntentException while launching purchase flow for sku " + "unlock");
            e.printStackTrace();
            // Both catch blocks repeat the error path: they end the async mark and pass a failure
            // result with no purchase to the listener.
            helper.flagEndAsync();
            result = new BillingResult(-1004, "Failed to send intent.");
            if (listener != null)
            {
                ((PurchaseFinishedListener) listener).onIabPurchaseFinished(result, null);
            }
        }
        catch (RemoteException e)
        {
            helper.logError("RemoteException while launching purchase flow for sku " + "unlock");
            e.printStackTrace();
            helper.flagEndAsync();
            result = new BillingResult(-1001, "Remote exception while starting purchase flow");
            if (listener != null)
            {
                ((PurchaseFinishedListener) listener).onIabPurchaseFinished(result, null);
            }
        }
    }

}
