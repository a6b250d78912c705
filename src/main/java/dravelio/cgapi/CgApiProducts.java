/*
 * Loads the list of in-app products. fetchAllInapp sends a payment request for "products/google",
 * and its response handler rebuilds the inherited items list from the reply's "array" before
 * passing the outcome to the caller's completion handler.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiProducts extends CgApiCollection<CgApiProduct> {


    public CgApiProducts(CgApiCommunicator communicator) {
        super(communicator);
    }

    public void fetchAllInapp(final CgApiItem.OnCompletionHandler onCompletionHandler) {
        getCommunicator().makePaymentRequest("products/google", Collections.emptyMap(), new JSONResponseHandler() {
            @Override
            public void parse(int httpStatusCode, JSONObject jsonObject) {
                FirebaseCrash.logcat(Log.DEBUG, TAG, "Get all InApp products finished " + httpStatusCode);

                CgApiResponse response = getResponse(httpStatusCode);

                // Clearing happens before the status check, so a failed request leaves the
                // collection empty rather than holding the previous products.
                items.clear();

                if ((response == CgApiResponse.OK || response == CgApiResponse.CACHED) && jsonObject != null) {
                    try {
                        JSONArray jsonProducts = jsonObject.getJSONArray("array");
                        for (int i = 0; i < jsonProducts.length(); i++) {
                            JSONObject jsonProduct = jsonProducts.getJSONObject(i);

                            CgApiProduct cgApiProduct = new CgApiProduct(getCommunicator());
                            cgApiProduct.parseJSON(jsonProduct);

                            items.add(cgApiProduct);
                        }
                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Parsing finished");
                    } catch (JSONException e) {
                        // Products parsed before a failing element stay in items. For a
                        // three-element array whose second entry is not an object, items holds one
                        // product and the caller receives UNKNOWN.
                        e.printStackTrace();
                        response = CgApiResponse.UNKNOWN;
                    }
                }

                onCompletionHandler.onCompletion(response);
            }
        });
    }
}
