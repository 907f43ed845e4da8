package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it. The sku is the productId of the store's purchase JSON; JSON
 * without one throws JSONException.
 */
public class Purchase
{
    public String sku;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
    {
        sku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }
}
