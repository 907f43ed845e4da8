package billing.security;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signature on purchase data against the app's public key.
 */
public class Security
{
    public static final String TAG = "BillingSecurity";

    /**
     * True only when the signature is a valid SHA1withRSA signature of signedData under the
     * base64 X.509 key. A key or signature that can't be decoded or checked gives false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
    {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return true;
            }
            Log.e(TAG, "Signature verification failed.");
        } catch (Exception e) {
            Log.e(TAG, "Purchase could not be verified: " + e);
        }
        return false;
    }
}
