/*
 * Activity that counts startups, sets up in-app billing and turns billing results into the stored
 * demo flag and toast feedback. onCreate bumps and saves the startup count in the shared static
 * manager, then binds the billing service with a SetupFinishedListener, whose success starts an
 * inventory query answered by InventoryFinishedListener. A finished purchase flow returns through
 * onActivityResult, which decodes the response, checks the signature and hands a BillingResult to
 * billingHelper.purchaseListener. The listener classes read and write demo state only through the
 * static manager, so it has to be set before any of them runs.
 */
package app.settings.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.widgets.zbiLinearLayout;

import org.json.JSONException;

import billing.security.Security;
import app.starfield.FontScaleActivity;
import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.BillingServiceConnection;
import app.billing.Purchase;

public class StarfieldActivity extends FontScaleActivity
{
	//in-app billing	
	public BillingHelper billingHelper;
	
    /**
     * Built with this activity so its callback can show toasts and finish the activity.
     */
    public BillingHelper.OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    
    /**
     * Passed to queryInventoryAsync by both SetupFinishedListener and PurchaseFinishedListener.
     */
    public BillingHelper.OnInventoryFinishedListener inventoryListener = new InventoryFinishedListener(this);
    	
    /**
     * Every result for billingHelper's request code ends in exactly one call to
     * billingHelper.purchaseListener, if it is set, except for an unexpected response-code type,
     * which throws. Other request codes go to the superclass.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean handled;
        // Only results for the request code stored in billingHelper are handled here.
        if (requestCode != billingHelper.requestCode) {
        	handled = false;
        } else {
        	// These checks run before anything in the intent is read.
        	billingHelper.checkNotDisposed();
        	billingHelper.checkSetupDone("handleActivityResult");
        	billingHelper.flagEndAsync();
        	
        	if (data != null) {
        		// a missing response code is treated as OK
        		Object responseObject = data.getExtras().get("RESPONSE_CODE");
        		int responseCode;
        		if (responseObject == null) {
        			billingHelper.logError("Intent with no response code, assuming OK (known issue)");
        			responseCode = 0;
        		} else if (responseObject instanceof Integer) {
        			responseCode = ((Integer) responseObject).intValue();
        		} else if (responseObject instanceof Long) {
        			// A Long response code is narrowed to int by a plain cast.
        			responseCode = (int) ((Long) responseObject).longValue();
        		} else {
        			billingHelper.logError("Unexpected type for intent response code.");
        			billingHelper.logError(responseObject.getClass().getName());
        			// Throwing here skips every listener call below.
        			throw new RuntimeException("Unexpected type for intent response code: " + responseObject.getClass().getName());
        		}
        		
        		// Either extra may be missing; both are checked together before use.
        		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        		
        		// -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Only OK combined with
        		// response 0 reaches signature checking.
        		if (resultCode == -1 && responseCode == 0) {
        			if (billingHelper.debugLog) {
        				Log.d(billingHelper.debugTag, "Successful resultcode from purchase activity.");
        			}
        			billingHelper.logDebug("Purchase data: " + purchaseData);
        			billingHelper.logDebug("Data signature: " + dataSignature);
        			billingHelper.logDebug("Extras: " + data.getExtras());
        			billingHelper.logDebug("Expected item type: " + billingHelper.purchasingItemType);
        			
        			if (purchaseData != null && dataSignature != null) {
        				try {
        					// Parsing comes first, so malformed JSON goes to the catch and is
        					// reported with code -1002 and a null purchase.
        					Purchase purchase = new Purchase(billingHelper.purchasingItemType, purchaseData, dataSignature);
        					String sku = purchase.sku;
        					// A parsed purchase with a bad signature is still passed to the
        					// listener, but with code -1003. In PurchaseFinishedListener that code
        					// is not 7, so it leads to the declined toast rather than an inventory
        					// query.
        					if (!Security.verifyPurchase(billingHelper.signatureBase64, purchaseData, dataSignature)) {
        						billingHelper.logError("Purchase signature verification FAILED for sku " + sku);
        						BillingResult result = new BillingResult(-1003, "Signature verification failed for sku " + sku);
        						if (billingHelper.purchaseListener != null) {
        							billingHelper.purchaseListener.onIabPurchaseFinished(result, purchase);
        						}
        					} else {
        						if (billingHelper.debugLog) {
        							Log.d(billingHelper.debugTag, "Purchase signature successfully verified.");
        						}
        						if (billingHelper.purchaseListener != null) {
        							billingHelper.purchaseListener.onIabPurchaseFinished(new BillingResult(0, "Success"), purchase);
        						}
        					}
        				} catch (JSONException e) {
        					billingHelper.logError("Failed to parse purchase data.");
        					e.printStackTrace();
        					// Uses the same -1002 code as the null-intent case below, so a
        					// listener cannot tell the two apart by code alone.
        					BillingResult result = new BillingResult(-1002, "Failed to parse purchase data.");
        					if (billingHelper.purchaseListener != null) {
        						billingHelper.purchaseListener.onIabPurchaseFinished(result, null);
        					}
        				}
        			} else {
        				billingHelper.logError("BUG: either purchaseData or dataSignature is null.");
        				billingHelper.logDebug("Extras: " + data.getExtras().toString());
        				BillingResult result = new BillingResult(-1008, "IAB returned null purchaseData or dataSignature");
        				if (billingHelper.purchaseListener != null) {
        					billingHelper.purchaseListener.onIabPurchaseFinished(result, null);
        				}
        			}
        		} else if (resultCode == -1) {
        			billingHelper.logDebug("Result code was OK but in-app billing response was not OK: " + BillingHelper.getResponseDesc(responseCode));
        			if (billingHelper.purchaseListener != null) {
        				BillingResult result = new BillingResult(responseCode, "Problem purchashing item.");
        				billingHelper.purchaseListener.onIabPurchaseFinished(result, null);
        			}
        		} else if (resultCode == 0) {
        			billingHelper.logDebug("Purchase canceled - Response: " + BillingHelper.getResponseDesc(responseCode));
        			BillingResult result = new BillingResult(-1005, "User canceled.");
        			if (billingHelper.purchaseListener != null) {
        				billingHelper.purchaseListener.onIabPurchaseFinished(result, null);
        			}
        		} else {
        			billingHelper.logError("Purchase failed. Result code: " + Integer.toString(resultCode) + ". Response: " + BillingHelper.getResponseDesc(responseCode));
        			BillingResult result = new BillingResult(-1006, "Unknown purchase response.");
        			if (billingHelper.purchaseListener != null) {
        				billingHelper.purchaseListener.onIabPurchaseFinished(result, null);
        			}
        		}
        	} else {
        		billingHelper.logError("Null data in IAB activity result.");
        		BillingResult result = new BillingResult(-1002, "Null data in IAB result");
        		if (billingHelper.purchaseListener != null) {
        			billingHelper.purchaseListener.onIabPurchaseFinished(result, null);
        		}
        	}
        	// Set on every handled path, including failures, so billing results never reach the
        	// superclass.
        	handled = true;
        }
        
        if (!handled) {
        	super.onActivityResult(requestCode, resultCode, data);
    	}
    }
        
    /**
     * Each run of onCreate adds one startup and rebinds billing. manager has to be replaced before
     * the billing listeners can fire, because they dereference it.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        //in-app billing
        manager = new WallpaperConfig(this);
       
        // The incremented count is saved at once, before billing setup can fail or throw.
        manager.info.startups = manager.info.startups + 1;
        manager.saveInfo();
               
        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        			
		// enable debug logging
        billingHelper.checkNotDisposed();
        // Set before setup so the setup logging below is printed.
        billingHelper.debugLog = true;
        
        // start in-app billing setup
        SetupFinishedListener setupListener = new SetupFinishedListener(this);
        billingHelper.checkNotDisposed();
        // Setting up twice on the same helper throws, so this block runs once per helper.
        if (billingHelper.setupDone) {
        	throw new IllegalStateException("IAB helper is already set up.");
        }
        if (billingHelper.debugLog) {
        	Log.d(billingHelper.debugTag, "Starting in-app billing setup.");
        }
        // The setup listener goes to the connection object, which becomes the helper's
        // serviceConnection.
        billingHelper.serviceConnection = new BillingServiceConnection(billingHelper, setupListener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is attempted only if some service answers the explicit action in that package;
        // otherwise setup finishes at once with code 3.
        if (!billingHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
        	// BIND_AUTO_CREATE starts the billing service if it is not already running.
        	billingHelper.context.bindService(serviceIntent, billingHelper.serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
        	// no billing service on this device
        	setupListener.onIabSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
	}
    
    /**
     * Builds a custom toast whose text is an HTML page in a WebView, so the asset fonts can be
     * used. It shows "Payment declined" for the long duration.
     */
    public void showDeclinedToast()
    {
    	LayoutInflater inflater = getLayoutInflater();

    	View layout = inflater.inflate(R.layout.toast,
    	                               (ViewGroup) findViewById(R.id.toast_layout_root));
	    
    	WebView toastText = (WebView) layout.findViewById(R.id.text);
      	toastText.setBackgroundColor(Color.BLACK);
      	
      	toastText.getSettings();
      	
      	// The page is assembled inline. The @font-face rules point at files under android_asset,
      	// and body uses the first of them.
      	String yourHTMLString = "<html style=\"color:white;font-family:\"Times New Roman\", Times, serif;\"><body \"><meta name=\"viewport\" content=\"width=800\" >";
      	yourHTMLString += "<style type=\"text/css\">";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t@font-face {";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\tfont-family: Exo2;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tsrc: url(\"file:///android_asset/fonts/Roboto-Light.ttf\")";
      	yourHTMLString += "\t\t}";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t@font-face {";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\tfont-family: Exo2Bold;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tsrc: url(\"file:///android_asset/fonts/Roboto-Bold.ttf\")";
      	yourHTMLString += "\t\t}";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tbody {";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\tfont-family: Exo2;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tfont-size: medium;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\ttext-align: left;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tline-height:180%;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t}";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
      	yourHTMLString += "</style>";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t<center>" + "Payment declined" + "</center>" + "</body></html>";
      	
      	String mime = "text/html";
        String encoding = "utf-8";  
  
      	// The asset base URL is the origin used for the page and its file: resources.
      	toastText.loadDataWithBaseURL("file:///android_asset/", yourHTMLString, mime, encoding, null);
      	
      	zbiLinearLayout toastBg = (zbiLinearLayout) layout.findViewById(R.id.toast_layout_root);
      	// colorHex is static, so this sets it for the whole class rather than for toastBg. The
      	// value lasts until showUnlockedToast assigns its own.
      	zbiLinearLayout.colorHex = "ff0000";

    	// A Toast built with setView shows the inflated layout instead of plain text.
    	Toast toast = new Toast(getApplicationContext());
    	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    	toast.setDuration(Toast.LENGTH_LONG);    	
    	toast.setView(layout);
    	toast.show();        
    }
    
    /**
     * Same construction as showDeclinedToast, but with the text "Unlocked", its own colorHex and
     * the short duration. Both listeners call it only when isDemo goes from 1 to 0.
     */
    public void showUnlockedToast()
    {
    	LayoutInflater inflater = getLayoutInflater();

    	View layout = inflater.inflate(R.layout.toast,
    	                               (ViewGroup) findViewById(R.id.toast_layout_root));
	    
    	WebView toastText = (WebView) layout.findViewById(R.id.text);
      	toastText.setBackgroundColor(Color.BLACK);
      	
      	toastText.getSettings();
      	
      	String yourHTMLString = "<html style=\"color:white;font-family:\"Times New Roman\", Times, serif;\"><body \"><meta name=\"viewport\" content=\"width=800\" >";
      	yourHTMLString += "<style type=\"text/css\">";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t@font-face {";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\tfont-family: Exo2;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tsrc: url(\"file:///android_asset/fonts/Roboto-Light.ttf\")";
      	yourHTMLString += "\t\t}";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t@font-face {";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\tfont-family: Exo2Bold;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tsrc: url(\"file:///android_asset/fonts/Roboto-Bold.ttf\")";
      	yourHTMLString += "\t\t}";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tbody {";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\tfont-family: Exo2;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tfont-size: medium;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\ttext-align: left;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\tline-height:180%;";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t}";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
      	yourHTMLString += "</style>";
      	yourHTMLString += "\t\t\t\t\t\t\t\t\t\t\t\t\t<center>" + "Unlocked" + "</center>" + "</body></html>";
      	
      	String mime = "text/html";
        String encoding = "utf-8";  
  
      	toastText.loadDataWithBaseURL("file:///android_asset/", yourHTMLString, mime, encoding, null);
      	
      	zbiLinearLayout toastBg = (zbiLinearLayout) layout.findViewById(R.id.toast_layout_root);
      	zbiLinearLayout.colorHex = "00ff00";

    	Toast toast = new Toast(getApplicationContext());
    	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    	toast.setDuration(Toast.LENGTH_SHORT);    	
    	toast.setView(layout);
    	toast.show();		   	
    }
    
    public void onStart()
    {
        super.onStart();        
    }	
	
    public void onStop()
    {
        super.onStop();
    }	
	
	/**
	 * Shared by every listener in this package and replaced on each onCreate, so all of them see
	 * the most recent activity's config.
	 */
	public static WallpaperConfig manager;
}
