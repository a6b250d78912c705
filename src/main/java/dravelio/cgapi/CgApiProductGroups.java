/*
 * Loads all product groups with a payment request to "products/groups" with no parameters. The
 * collection's items are replaced by the groups parsed from the response's "array". The handler
 * receives the response status, which is downgraded to UNKNOWN if the JSON is malformed.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product groups loaded from the payment endpoint.
 */
public class CgApiProductGroups extends CgApiCollection<CgApiProductGroup> {

    public CgApiProductGroups(CgApiCommunicator communicator) {
        super(communicator);
    }

    public void fetchAllAndroid(final CgApiItem.OnCompletionHandler onCompletionHandler) {
        getCommunicator().makePaymentRequest("products/groups", Collections.emptyMap(), new JSONResponseHandler() {
            @Override
            public void parse(int httpStatusCode, JSONObject jsonObject) {
                FirebaseCrash.logcat(Log.DEBUG, TAG, "Get all product groups finished " + httpStatusCode);

                CgApiResponse response = getResponse(httpStatusCode);
                // Cleared for every response, so a failed or empty answer leaves no groups.
                items.clear();

                // A null body with an OK or CACHED status skips parsing but still reports that
                // status.
                if ((response == CgApiResponse.OK || response == CgApiResponse.CACHED) && jsonObject != null) {
                    try {
                        // A missing "array", or an element that is not an object, turns the result
                        // into UNKNOWN; groups parsed before the failure stay in items.
                        JSONArray jsonGroups = jsonObject.getJSONArray("array");
                        for (int i = 0; i < jsonGroups.length(); i++) {
                            CgApiProductGroup group = new CgApiProductGroup(getCommunicator());
                            group.parseJSON(jsonGroups.getJSONObject(i));
                            items.add(group);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        response = CgApiResponse.UNKNOWN;
                    }
                }

                // Called once per response, after items has been updated.
                onCompletionHandler.onCompletion(response);
            }
        });
    }
}
