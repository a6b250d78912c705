package de.quavera.dravelio.model;

import org.json.JSONObject;

/**
 * A record of a message from the web content's script bridge; the message itself is the detail.
 */
public class JsonLog extends BasicLogEntry {

    private static final String TAG = "JsonLog";

    public JsonLog(JSONObject json) {
        setTag(TAG);
        setDetail(json.toString());
    }
}
