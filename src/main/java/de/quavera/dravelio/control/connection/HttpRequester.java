/*
 * Callback contract for HTTP work: processResult receives HttpGetTask's combined data and meta
 * object, and handleWebError receives web loading failures.
 */
package de.quavera.dravelio.control.connection;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public interface HttpRequester {
    void processResult(JSONObject result) throws JSONException;

    void handleWebError(View view, int errorCode, String description, String failingUrl);
}
