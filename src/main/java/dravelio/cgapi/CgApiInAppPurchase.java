package dravelio.cgapi;

import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CgApiInAppPurchase communicates with the CgApi. Other than {@link CgApiCommunicator} which provides low level communication access directly this class supports only inapp purchases.
 */
public class CgApiInAppPurchase extends CgApiItem {


    /**
     * Constructor.
     *
     * @param communicator The communicator from where data is retrieved or sent.
     */
    public CgApiInAppPurchase(CgApiCommunicator communicator) {
        super(communicator);
    }

    /**
     * Sends the purchase of an InAppPurchase product to the api and reports the result to the given handler.
     *
     * @param responseHandler    The handler that gets called upon request completion.
     * @deprecated Replaced by {@link #getLoginTokenForPurchase(String, String, OnResourcePullCompletionHandler, String, String, String)}
     */
    @Deprecated
    public void purchaseToApi(final OnCompletionHandler responseHandler, String originalJson, String signature) {
        // Base64.DEFAULT inserts line breaks, unlike the NO_WRAP encoding used by
        // getLoginTokenForPurchase.
        String originalJsonBase64 = Base64.encodeToString(originalJson.getBytes(), Base64.DEFAULT);

        // Anonymous HashMap subclass; it captures the enclosing instance along with the
        // parameters.
        final Map<String, Object> params = new HashMap<String, Object>() {{
            put("signature", signature);
            put("purchase", originalJsonBase64);
        }};

        CgApiCommunicator paymentCommunicator = getCommunicator();
        // 1 == POST
        paymentCommunicator.makePaymentRequest(1, "payment/google", params, new JSONResponseHandler() {
            @Override
            public void parse(int response, JSONObject json) {
                // The response body is ignored; only the mapped HTTP code reaches the handler.
                responseHandler.onCompletion(getResponse(response));
            }
        });
    }

    /**
     * Contacts the api with the given jwt and returns a credential which is received from the server. This credential authenticates a user just like email and password.
     *
     * @param isRestore              Whether the purchase is restored.
     * @param resetAllActiveDevices  Whether all active devices are reset.
     * @param responseHandler responseHandler functional interface that gets called upon request completion or failure.
     * @param jwt             Jwt value
     */
    public void getLoginTokenForPurchase(boolean isRestore, @Nullable String appsFlyperUID, @Nullable String advertiserId, boolean resetAllActiveDevices, final OnResourcePullCompletionHandler responseHandler, String originalJson, String jwt, String signature){
        // NO_WRAP keeps the encoded purchase on one line with no trailing newline.
        String originalJsonBase64 = Base64.encodeToString(originalJson.getBytes(), Base64.NO_WRAP);

        final Map<String, Object> params = new HashMap<String, Object>() {{
            // Ids are sent only when non-null and non-empty, so the server never sees blank afuid
            // or aduid values.
            if (appsFlyperUID != null && !appsFlyperUID.isEmpty()) {
                put("afuid", appsFlyperUID);
            }
            if (advertiserId != null && !advertiserId.isEmpty()) {
                put("aduid", advertiserId);
            }
            // The api takes the flag as 1 or 0, not as a boolean.
            put("reset", resetAllActiveDevices ? 1 : 0);
            put("token", jwt);
            put("signature", signature);
            put("purchase", originalJsonBase64);
        }};

        // The restore flag goes in the query string as 1 or 0, e.g. "payment/google?istrestore=1",
        // while the other values go in the body.
        final String uri = "payment/google"
                + "?istrestore=" + String.valueOf(isRestore ? 1 : 0);

        CgApiCommunicator paymentCommunicator = getCommunicator();
        // 1 == POST
        paymentCommunicator.makePaymentRequest(1, uri, params, new JSONResponseHandler() {
            @Override
            public void parse(int response, JSONObject data) {
                FirebaseCrash.logcat(Log.DEBUG, TAG, "finished POST " + uri + " response=" + response);

                CgApiResponse resp = getResponse(response);
                CgApiTokenObj obj = new CgApiTokenObj(getCommunicator());
                // A token object is passed on only for OK or CACHED with a body; any other outcome
                // gives null data.
                if ((resp == CgApiResponse.OK || resp == CgApiResponse.CACHED) && data != null) {
                    try {
                        obj.setToken(data.getString("oauth_token"));
                        obj.setSecret(data.getString("oauth_token_secret"));
                    } catch (JSONException e) {
                        // If either key is missing, the handler still gets the success response
                        // with a token object whose fields may be unset.
                        responseHandler.onCompletion(resp, obj);
                        return;
                    }
                    responseHandler.onCompletion(resp, obj);
                } else {
                    responseHandler.onCompletion(resp, null);
                }
            }
        });
    }

    /**
     * Contacts the api with the given jwt for a purchase that is neither restored nor resets the active devices.
     *
     * @param responseHandler completion block with response. see {@link OnResourcePullCompletionHandler} Cannot be null.
     */
    public void getLoginTokenForPurchase(@Nullable String appsFlyperUID, @Nullable String advertiserId, final OnResourcePullCompletionHandler responseHandler, String originalJson, String jwt, String signature){
        // Convenience overload passing false for both isRestore and resetAllActiveDevices.
        getLoginTokenForPurchase(false, appsFlyperUID, advertiserId, false, responseHandler, originalJson, jwt, signature);
    }
}
