package app.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases whose signatures verified, by sku.
 */
public class Inventory
{
    public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
}
