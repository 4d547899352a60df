/*
 * Checks Security.verifyPurchase with a fresh RSA key pair. It signs a purchase text, then expects
 * refusal for the app's own key and for an altered text, and acceptance for the matching key.
 */
package com.fenberen.pay.google.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityTest {

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"coins_100\",\"purchaseState\":0}";
        // A new key pair on each run, so the signature cannot come from the key embedded in
        // Security.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(purchase.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the encoded signature and key on a single line, with no line breaks.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String otherKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        // As the billing code calls it: signed by another key than the app's.
        assertFalse(Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchase, signature));
        // A purchase altered after signing.
        assertFalse(Security.verifyPurchase(otherKey, purchase.replace("coins_100", "coins_999"), signature));
        // The control case: the same key and the unchanged text must verify. This shows both
        // refusals above come from the mismatch.
        assertTrue(Security.verifyPurchase(otherKey, purchase, signature));
    }
}
