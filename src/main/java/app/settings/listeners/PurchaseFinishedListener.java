/*
 * Handles the outcome of a purchase flow and finishes the activity after every outcome. A
 * successful "unlock" purchase clears the demo flag and saves it. A failure with response code 7
 * hands the decision to an inventory query, so InventoryFinishedListener settles the flag, and any
 * other failure shows the declined toast.
 */
package app.settings.listeners;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

public class PurchaseFinishedListener implements BillingHelper.OnPurchaseFinishedListener
{
    public final StarfieldActivity activity;

    public PurchaseFinishedListener(StarfieldActivity starfieldactivity)
    {
        activity = starfieldactivity;
    }
    
    public void onIabPurchaseFinished(BillingResult billingresult, Purchase purchase)
    {
        if (!billingresult.isFailure()) {
        	if (purchase.sku.equals("unlock")) {
        	
        		//purchase
        		if (StarfieldActivity.manager.info.isDemo == 1) {
		        	activity.showUnlockedToast();					
			    }
        		
        		StarfieldActivity.manager.info.isDemo = 0;
        		StarfieldActivity.manager.saveInfo();       		
        	}
        } else {       	
        	if (billingresult.responseCode == 7)
        	{
        		//owned - confirm ownership from the signed inventory
				activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
        	} else {
        		//declined
        		activity.showDeclinedToast();
        	}
        }
        
        // Reached on every branch, including code 7, so the activity closes right after the
        // inventory query is started.
        activity.finish();
    }
}
