/*
 * Fills a consumer record from a JSON object: parseJSON first lets the superclass parse, then
 * copies device_type, name and is_internal where present and marks the item initialized. reset
 * restores the empty defaults.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiConsumer extends CgApiItem {

    private String name = "";
    private String device_type = "";
    private boolean is_internal = false;

    public CgApiConsumer(CgApiCommunicator communicator) {
        super(communicator);
    }

    @Override
    public void parseJSON(JSONObject consumer) {
        super.parseJSON(consumer);

        try {
            // A missing key leaves the field's current value, so a partial object keeps earlier
            // values unless reset ran first.
            if (consumer.has("device_type")) {
                this.device_type = consumer.getString("device_type");
            }

            if (consumer.has("name")) {
                this.name = consumer.getString("name");
            }

            if (consumer.has("is_internal")) {
                this.is_internal = getBooleanFromJson(consumer, "is_internal");
            }

            // Skipped if any read throws, though fields read before the failure keep their new
            // values.
            this.setInitialized(true);
        } catch (JSONException e) {
            // Only the exception class name is logged; the exception is reported and not rethrown.
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.name = "";
        this.device_type = "";
        this.is_internal = false;
    }

    public String getName() {
        return name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public boolean is_internal() {
        return is_internal;
    }

}
