package de.quavera.dravelio.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Wi-Fi network identified by its SSID together with the user's trust choice; serialised to JSON
 * with the SSID, TRUSTED and ASK_AGAIN keys.
 */
public class Network implements Serializable {

    /**
     * These key names are the stored JSON format, so renaming them makes previously saved networks
     * unreadable.
     */
    public static final String SSID = "ssid";
    public static final String TRUSTED = "trusted";
    public static final String ASK_AGAIN = "askAgain";

    private String mSSID;
    private boolean mTrusted;
    private boolean mAskAgain;

    /**
     * Creates a new object from an SSID and its trust settings.
     *
     * @param wifiSSID  String object
     * @param trusted   corresponding boolean
     * @param askAgain does this need input from the user. Used to differ if there was a choice before
     */
    public Network(String wifiSSID, boolean trusted, boolean askAgain) {

        mSSID = wifiSSID;
        mTrusted = trusted;
        mAskAgain = askAgain;
    }

    /**
     * Creates a new object using an existing JSONObject
     * @param json      JSONObject which has to include an entry with SSID, TRUSTED and ASK_AGAIN
     * @throws JSONException if one of the required entries is missing or has the wrong type
     */
    public Network(JSONObject json) throws JSONException {

        this.mSSID = json.getString(SSID);
        this.mTrusted = json.getBoolean(TRUSTED);
        this.mAskAgain = json.getBoolean(ASK_AGAIN);
    }

    /**
     * Creates a JSONObject from the existing data
     * @return the converted JSONObject
     */
    public JSONObject createJson() {

        // JSONObject.put only throws for non-finite numbers, which cannot occur with a string and
        // two booleans, so the catch is not expected to run.
        JSONObject wlan = new JSONObject();

        try {
            wlan.put(SSID, mSSID);
            wlan.put(TRUSTED, mTrusted);
            wlan.put(ASK_AGAIN, mAskAgain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wlan;
    }

    public String getSsid() {
        return mSSID;
    }

    /**
     *
     * @return boolean answer to the question "is this network trusted"
     */
    public boolean isTrusted() {
        return mTrusted;
    }

    public boolean getAskAgain() {
        return mAskAgain;
    }


    /**
     * Two networks match on SSID alone; trust and ask-again flags are ignored. This takes a
     * Network parameter, so it overloads Object.equals rather than overriding it, and collections
     * still compare by identity.
     */
    public boolean equals(Network n) {
        return mSSID.equals(n.getSsid());
    }

    public void setAskAgain(boolean askAgain) {

        mAskAgain = askAgain;
    }

    public void trust(boolean trust) {
        mTrusted = trust;
    }

    @Override
    public String toString() {
        // Uses the same JSON form as storage, e.g.
        // {"ssid":"Home","trusted":true,"askAgain":false}.
        return this.createJson().toString();
    }
}
