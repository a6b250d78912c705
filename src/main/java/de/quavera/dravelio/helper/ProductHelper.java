package de.quavera.dravelio.helper;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.dravelio.logging.Logger;

import dravelio.cgapi.CgApiLocalization;
import dravelio.cgapi.CgApiProduct;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

/**
 * Checks signed product data against an RSA public key built into the class, and gives the names
 * and prices of products for display.
 */
public class ProductHelper {
    private static final String TAG = "ProductHelper";

    private Logger mLogger;
    private final StringHelper mStringHelper;

    public ProductHelper(final StringHelper stringHelper, final Logger logger) {
        this.mStringHelper = stringHelper;
        this.mLogger = logger;
    }

    /**
     * The product's name for display.
     */
    public String getProductName(CgApiProduct product) {
        return product.getDisplayName();
    }

    /**
     * The full price of the SKU in its currency, formatted for that currency's locale; the store's
     * own price string when the amount or the currency is missing.
     */
    public String getProductDisplayPrice(SkuDetails skuDetails) {
        String currencyCode = skuDetails.getPriceCurrencyCode();
        if (skuDetails.getPriceAmountMicros() == 0 || currencyCode == null || currencyCode.isEmpty()) {
            return skuDetails.getPrice();
        }
        return mStringHelper.getLocalizedCurrencyString(skuDetails.getPriceAmountMicros() / 1000000d, currencyCode);
    }

    /**
     * The string of the device language, else the default string; null when there is neither.
     */
    @Nullable
    public String getLocalizationString(@Nullable CgApiLocalization localization) {
        if (localization == null) return null;
        String text = null;
        if (localization.getLocalizationStrings() != null) {
            text = localization.getLocalizationStrings().get(Locale.getDefault().getLanguage());
        }
        if (text == null || text.isEmpty()) {
            text = localization.getDefaultLocalizationString();
        }
        return text == null || text.isEmpty() ? null : text;
    }

    /**
     * Verifies that the data was signed with the given signature.
     * @param signedData the signed string (signed, not encrypted)
     * @param signature the base64 encoded signature for the data
     */
    public boolean verifyValidSignature(String signedData, String signature) throws IOException {

        // Get the base64 encoded key
        final String base64EncPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtoLCJN2HQVBOEC7qFGMLO9t5V9Qa0oQrpR9HMJciGn9y8Vcf6GqxdduZ9K5VAJnVpHTFzkbuigha82SPABrpHvU02C71LkOmNKbQDlG3L1anghMSdaaL9/+MN5WO3rSGd3ATg3GCDjgD22RhKVfiuYMktCOd2hLePF6OwkG6xNRsndK8eL0kkQLIBTfl782uLqLnHPAV+7dakpJlvdCXWoF1oug/7MZvc6kF95ixYIZfnNA1ZXZZ7e35j/sI92rcDBoektFcaMlMGrfZ5jBbr1jx/xutVKNVUpU1nDrgZJUtVgEI2ay1gljscNwduDt1hc/9kXO74EzaEJGH7Rc9kwIDAQAB";

        // Decodes the built-in X.509 key on every call; decoding failure here would surface as an
        // InvalidKeySpecException below.
        byte[] keyBytes = Base64.decode(base64EncPublicKey, Base64.DEFAULT);
        try {
            // Key material must be X.509 SubjectPublicKeyInfo, since that is the spec passed to
            // the RSA KeyFactory.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes;
            try{
                // Malformed base64 in the signature is reported as a plain false, not as an
                // exception.
                signatureBytes= Base64.decode(signature, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                mLogger.getWarn().log(TAG, "Base64 decoding failed.");
                return false;
            }

            try {
                // The algorithm must match the one used to sign; data signed with any other digest
                // or key type will not verify.
                Signature signatureChecker = Signature.getInstance("SHA1withRSA");
                signatureChecker.initVerify(publicKey);
                // getBytes() uses the platform default charset, so the signer must encode the data
                // the same way for the bytes to match.
                signatureChecker.update(signedData.getBytes());
                // A signature that fails to check returns false after a warning; only a match
                // returns true.
                if (!signatureChecker.verify(signatureBytes)) {
                    mLogger.getWarn().log(TAG, "Signature verification failed.");
                    return false;
                }
                return true;
            } catch (NoSuchAlgorithmException e) {
                // A missing SHA1withRSA provider is treated as fatal rather than as a failed
                // check.
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                // Key or signature processing errors log a warning and fall through to the false
                // return below.
                mLogger.getWarn().log(TAG, "Invalid key specification.");
            } catch (SignatureException e) {
                mLogger.getWarn().log(TAG, "Signature exception.");
            }
            return false;
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            // A key that cannot be parsed is the only failure reported to the caller as
            // IOException rather than false.
            String error = "Invalid key specification: " + e;
            mLogger.getWarn().log(TAG, error);
            throw new IOException(error);
        }
    }
}
