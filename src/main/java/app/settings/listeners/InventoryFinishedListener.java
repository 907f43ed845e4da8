/*
 * Turns a finished inventory query into the stored demo flag: an owned "unlock" item sets isDemo
 * to 0, no such item sets it to 1, and either result is saved. A failed query leaves the flag and
 * the saved data unchanged.
 */
package app.settings.listeners;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

public class InventoryFinishedListener implements BillingHelper.OnInventoryFinishedListener
{
    public final StarfieldActivity activity;

    public InventoryFinishedListener(StarfieldActivity starfieldactivity)
    {
        activity = starfieldactivity;
    }
    
    public void onQueryInventoryFinished(BillingResult billingresult, Inventory inventory)
    {
        if (!billingresult.isFailure()) {
    		
    		boolean isDemo = inventory.purchaseMap.get("unlock") == null;
    		if (!isDemo) {
    			//purchase    			
    			if (StarfieldActivity.manager.info.isDemo == 1) {
			        // The toast appears only on a change from 1 to 0, so repeated queries on an
			        // unlocked install stay silent.
			        activity.showUnlockedToast();					
			    }
    			
    			StarfieldActivity.manager.info.isDemo = 0;			
    		   	
    		} else {
    			StarfieldActivity.manager.info.isDemo = 1;
    		}    		    		
    		
    		StarfieldActivity.manager.saveInfo();
        }
    }
}
