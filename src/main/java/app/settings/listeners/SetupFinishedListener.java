/*
 * Starts an inventory query only when billing setup reports response code 0; any other code,
 * including the 3 that onCreate passes when no billing service exists, leaves the stored demo flag
 * as saved.
 */
package app.settings.listeners;

import app.billing.BillingHelper;
import app.billing.BillingResult;

public class SetupFinishedListener implements BillingHelper.OnSetupFinishedListener
{
    public final StarfieldActivity activity;

    public SetupFinishedListener(StarfieldActivity starfieldactivity)
    {
        activity = starfieldactivity;
    }
    
    public void onIabSetupFinished(BillingResult billingresult)
    {
        if (billingresult.responseCode != 0)
        {
            return;
        } else
        {
            activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
            return;
        }
    }
}
