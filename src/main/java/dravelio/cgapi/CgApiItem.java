/*
 * Base type for items read from the api's JSON. parseJSON stores the raw object and copies id and
 * cached. Subclasses call it first, then read their own keys and mark the item initialized, while
 * reset returns the shared fields to defaults. getResponse turns an HTTP status into a
 * CgApiResponse for request callbacks, and the helpers read booleans and integers that the api may
 * send as JSON booleans, numbers or numeric strings.
 */
package dravelio.cgapi;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CgApiItem {
    /**
     * Built from the runtime class, so log lines from a subclass carry its own simple name, e.g.
     * CgApiLinker.
     */
    final String TAG = getClass().getSimpleName();

    public interface OnCompletionHandler {
        void onCompletion(CgApiResponse response);
    }

    public interface OnResourcePullCompletionHandler {
        void onCompletion(@NonNull CgApiResponse response, @Nullable Object data);
    }

    private String id = "";
    private boolean cached = false;
    private boolean initialized = false;
    private CgApiCommunicator communicator;
    private JSONObject jsonRaw;

    public CgApiItem(CgApiCommunicator communicator) {
        this.communicator = communicator;
    }

    public JSONObject getJsonRaw() {
        return jsonRaw;
    }

    /**
     * Returns a response object with the given HTTPCode.
     *
     * @return A valid response or unknown if none could be found with the given HTTPCode.
     */
    @NonNull
    protected CgApiResponse getResponse(int HTTPCode) {
        // 200, 401 and 404 map straight to their constants and skip both the search and addInfo
        // below.
        switch (HTTPCode) {
            case 200:
                return CgApiResponse.OK;

            case 401:
                return CgApiResponse.INVALID_CONSUMER;

            case 404:
                return CgApiResponse.ITEM_NOT_FOUND;
        }

        CgApiResponse response = CgApiResponse.UNKNOWN;

        // Any other status takes the first constant whose getCode matches, and UNKNOWN when none
        // does. Either way the status is attached through addInfo.
        for (CgApiResponse aResponse : CgApiResponse.values()) {
            if (aResponse.getCode() == HTTPCode) {
                response = aResponse;
                break;
            }
        }
        response.addInfo(HTTPCode, "HTTPCode");
        return response;
    }

    public void setId(String id) {
        this.id = id;
    }

    protected void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Parse the json data and assigns the read fields to the respective members.
     *
     * @param jsonObj The json data.
     */
    protected void parseJSON(JSONObject jsonObj) {
        try {
            // Stored before any key is read, so getJsonRaw returns the object even when a later
            // read fails. jsonObj must be non-null.
            this.jsonRaw = jsonObj;
            // Absent keys keep their current values. If reading id throws, cached is not read, and
            // the exception is only logged and reported.
            if (jsonObj.has("id")) {
                this.id = jsonObj.getString("id");
            }
            if (jsonObj.has("cached")) {
                this.cached = getBooleanFromJson(jsonObj, "cached");
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

	/*--------------------------------------------------------------------------------------------*/

    protected JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id).put("cached", cached);
        return jsonObject;
    }

    /**** Json Parsing Helpers ****/
    @Nullable
    protected boolean stringToBoolean(String boolString, boolean defaultValue) {
        // defaultValue is used only when the overload below yields null, that is for a null or
        // "null" string.
        Boolean result = stringToBoolean(boolString);
        return result != null ? result : defaultValue;
    }

    @Nullable
    protected Boolean stringToBoolean(String boolString) {
        Boolean result = null;
        int intValue = -1;
        try {
            intValue = Integer.parseInt(boolString);
        } catch (NumberFormatException ignore) {
        }

        // A parsed number is true only when it equals 1, so "2" gives false. "-1" matches the
        // marker and drops to the text check, which also gives false, as does text such as "true".
        // Only null or "null" leave the result null.
        if (intValue != -1) {
            result = (intValue == 1);
        } else {
            if (boolString != null && !boolString.equals("null")) {
                result = boolString.equals("1");
            }
        }
        return result;
    }

    protected boolean getBooleanFromJson(JSONObject jsonObj, String key) throws JSONException {
        if (jsonObj.has(key)) {
            try {
                // A JSON boolean is tried first. On failure the value is read as an int, so 0 is
                // false and any other number is true, and a value that is neither throws to the
                // caller.
                return jsonObj.getBoolean(key);
            } catch (JSONException e) {
                return jsonObj.getInt(key) != 0;
            }
        } else {
            // Missing keys throw, so the callers in these files check has first when absence
            // should keep a default.
            throw new JSONException("JSON has no property call" + key);
        }
    }

    protected int getIntegerFromJson(JSONObject jsonObj, String key) throws JSONException {
        int value = 0;
        if (jsonObj.has(key)) {
            try {
                value = jsonObj.getInt(key);
            } catch (JSONException e) {
                // Reached when the value is not readable as an int. A JSON null, or text that does
                // not parse such as "abc", leaves 0; the latter also writes a verbose log line.
                String text = jsonObj.getString(key);
                if (text != null && !text.equals("null")) {
                    try {
                        value = Integer.parseInt(text);
                    } catch (NumberFormatException ex) {
                        FirebaseCrash.logcat(Log.VERBOSE, TAG, "Unable to retrieve integer from json with key " + key + " -> " + ex.getMessage());
                    }
                }
            }
        } else {
            throw new JSONException("JSON has no property call" + key);
        }

        return value;
    }

    /**
     * Returns the id which is used for a match / fetch.
     *
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * Indicates whether this item was cached on the server side.
     *
     * @return True or false
     */
    public boolean isCached() {
        return cached;
    }

    /**
     * Represents whether or not the wrapper is parsed from an external data source like an api or a file and not just a dummy item.
     */
    public boolean isInitialized() {
        return initialized;
    }

    protected void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Retrieves the assigned communicator
     */
    public CgApiCommunicator getCommunicator() {
        return communicator;
    }

    /**
     * Clears only the base fields and leaves communicator and jsonRaw as they are. Subclasses call
     * this before clearing their own fields.
     */
    public void reset() {
        id = "";
        cached = false;
        initialized = false;
    }

}
