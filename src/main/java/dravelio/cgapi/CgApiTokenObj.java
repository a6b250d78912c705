/*
 * Holds a token record parsed from API JSON: consumer and user ids, a creation value, token and
 * secret strings, a machine name, a maximum session time, a list of feature ids and a nested
 * CgApiConsumer. parseJSON overwrites only the keys present. reset restores empty strings, zero,
 * an empty array and a reset consumer. Token, secret and created can also be set directly through
 * their setters.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiTokenObj extends CgApiItem
{
    private String consumer_id;
    private String created;
    private String user_id;
    private String token;
    private String secret;
    private String machine_name;
    private int max_sessiontime;
    private String[] features_ids;
    private CgApiConsumer consumer;

    public CgApiTokenObj(CgApiCommunicator communicator) {
        super(communicator);
        this.consumer_id = "";
        this.created = "";
        this.user_id = "";
        this.token = "";
        this.secret = "";
        this.machine_name = "";
        this.max_sessiontime = 0;
        // Starts as an empty array rather than null, so callers can take its length or loop over
        // it before any parse.
        this.features_ids = new String[] {};
        this.consumer = new CgApiConsumer(communicator);
    }

    @Override
    public void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        try {
            if (jsonObject.has("consumer_id")) consumer_id = jsonObject.getString("consumer_id");
            if (jsonObject.has("created")) created = jsonObject.getString("created");
            if (jsonObject.has("user_id")) user_id = jsonObject.getString("user_id");
            if (jsonObject.has("token")) token = jsonObject.getString("token");
            if (jsonObject.has("secret")) secret = jsonObject.getString("secret");
            if (jsonObject.has("machine_name")) machine_name = jsonObject.getString("machine_name");

            // Replaces the array with a new one sized to the JSON array, so ["a","b"] gives length
            // 2; if an element read fails, the remaining slots of the new array stay null.
            if (jsonObject.has("features_ids")) {
                JSONArray arr = jsonObject.getJSONArray("features_ids");
                this.features_ids = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    this.features_ids[i] = arr.getString(i);
                }
            }

            // The consumer object is parsed in place and not replaced, so references obtained from
            // getConsumer keep seeing its updated values.
            if (jsonObject.has("consumer")) consumer.parseJSON(jsonObject.getJSONObject("consumer"));

            // Read last, so a JSONException on any earlier key leaves the session time unchanged;
            // unlike the service status, this parse never sets an initialized flag.
            if (jsonObject.has("max_sessiontime")) max_sessiontime = jsonObject.getInt("max_sessiontime");
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG,  e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.consumer_id = "";
        this.created = "";
        this.user_id = "";
        this.token = "";
        this.secret = "";
        this.machine_name = "";
        this.max_sessiontime = 0;
        // A new empty array is assigned, so arrays returned earlier by getFeatures_ids keep their
        // old contents.
        this.features_ids = new String[] {};
        this.consumer.reset();
    }

    public String getConsumer_id() {
        return consumer_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public int getMax_sessiontime() {
        return max_sessiontime;
    }

    /**
     * Returns the internal array itself, so writes to its elements change this object's feature
     * list.
     */
    public String[] getFeatures_ids() {
        return features_ids;
    }

    public CgApiConsumer getConsumer() {
        return consumer;
    }
}
