package com.ralvotix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds what EventTracker posts besides the event itself: the retry link of a failed post and the
 * error report for the error server.
 */
public class EventTrackerUtil {

    /**
     * The same link with the retry flag added, so the server can tell a retried event from a new one.
     */
    public static String generatePostLinkWithRetry(String url) {
        // Appended with "&", so the link is expected to carry a query already. The flag is always
        // 1.
        return url + "&" + Constants.RETRY_PARAM + "=1";
    }

    /**
     * A JSON report of the errors met while building or sending an event, with the event data they
     * belong to; null when there are no errors, so nothing is sent.
     */
    public static String generateErrorServerPayload(List<String> errors, String dataLink) {
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("sdk", Constants.SDK);
            payload.put("sdkVersion", Constants.SDKVERSION);
            payload.put("errors", new JSONArray(errors));
            payload.put("data", dataLink);
            return payload.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
