/*
 * Posts a debug log to the server and keeps the ticket id that the server returns. postLog sends
 * the caller's parameters as a POST to "debuglog/". The callback stores "ticketid" from an OK or
 * CACHED reply, logs the outcome, and calls the handler in every case.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiDebugLog extends CgApiItem {

    /**
     * Stays null until a successful post returns a ticket id, and keeps its previous value when a
     * later post returns none.
     */
    private String ticketId;

    public CgApiDebugLog(CgApiCommunicator comm) {
        super(comm);
    }

    public void postLog(Map<String, Object> params, final OnCompletionHandler handler) {
        // request method 1 (POST)
        getCommunicator().makeRequest(1, "debuglog/", params, new JSONResponseHandler() {
            @Override
            public void parse(int response, JSONObject root) {
                CgApiResponse cgApiResponse = getResponse(response);

                if ((cgApiResponse == CgApiResponse.OK || cgApiResponse == CgApiResponse.CACHED) && root.has("ticketid")) {
                    try {
                        ticketId = root.getString("ticketid");
                    } catch (JSONException e) {
                        FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                        FirebaseCrash.report(e);
                    }
                }

                FirebaseCrash.logcat(Log.DEBUG, TAG, "Post debug log returned: response="
                        + getCommunicator().useContext().getResources().getString(cgApiResponse.getDescriptionResId()) + " | ticketId=" + ticketId);

                handler.onCompletion(cgApiResponse);
            }
        });
    }

    public String getTicketId() {
        return this.ticketId;
    }
}
