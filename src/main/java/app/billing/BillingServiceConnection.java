/*
 * Connects the helper to the store's billing service. On connect it wraps the binder in a proxy,
 * stores it in the helper, asks whether in-app billing v3 is supported for this package and sets
 * setupDone only on a 0 answer; the listener then gets the result either way. Disconnect clears
 * the helper's service.
 */
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.billing.service.BillingService;

/**
 * Connection to the store's billing service. On connect it checks in-app billing v3 support and
 * reports the setup result to the listener.
 */
public class BillingServiceConnection implements ServiceConnection
{
    public final BillingHelper helper;
    public final BillingHelper.OnSetupFinishedListener listener;

    public BillingServiceConnection(BillingHelper helper, BillingHelper.OnSetupFinishedListener listener)
    {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        helper.logDebug("Billing service connected.");
        // Stored before the support check, so the helper keeps the proxy even when the check
        // fails.
        helper.service = BillingService.Stub.asInterface(binder);
        BillingResult result;
        try {
            helper.logDebug("Checking for in-app billing 3 support.");
            int response = helper.service.isBillingSupported(3, helper.context.getPackageName(), "inapp");
            if (response != 0) {
                result = new BillingResult(response, "Error checking for billing v3 support.");
            } else {
                helper.setupDone = true;
                result = new BillingResult(0, "Setup successful.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // -1001 is the same code queryInventoryAsync uses for a remote failure.
            result = new BillingResult(-1001, "RemoteException while setting up in-app billing.");
        }
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        helper.logDebug("Billing service disconnected.");
        helper.service = null;
    }
}
