/*
 * Models one country entry inside a content group: a content URL, a country code, a premium flag,
 * a display name and an icon URL. parseJSON fills these fields from a server object on top of what
 * the CgApiItem base reads, and toJSON writes them back under the same keys. The Parcelable
 * members copy the five fields between processes. When CgApiContentGroup builds an entry, it
 * overwrites the name and icon URL read here with the group's own values.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiContentCountryGroup extends CgApiItem implements Parcelable {

    /**
     * String fields start as empty strings, so the getters return "" rather than null until
     * parsing or a setter stores something else.
     */
    private String contentName = "";
    private String iconUrl = "";
    private String countryCode = "";
    private String contentUrl = "";
    private boolean premium = false;

    /**
     * JSON keys shared by parseJSON and toJSON; the "country" key fills countryCode.
     */
    private final static String CONTENT_URL_IDENTIFIER = "url";
    private final static String PREMIUM_IDENTIFIER = "premium";
    private final static String COUNTRY_NAME_IDENTIFIER = "country";
    private final static String CONTENT_NAME_IDENTIFIER = "contentName";
    private final static String ICON_URL_IDENTIFIER = "iconUrl";

    public CgApiContentCountryGroup(CgApiCommunicator comm) {
        super(comm);
    }

    @Override
    public void parseJSON(JSONObject obj) {
        super.parseJSON(obj);

        // Every key is optional, and a missing key leaves the current value, so a partial object
        // only updates the fields it carries. A JSONException stops the remaining reads, fields
        // set before it keep their new values, and the failure is logged and reported rather than
        // thrown.
        try {

            if (obj.has(CONTENT_URL_IDENTIFIER))
                this.setContentUrl(obj.getString(CONTENT_URL_IDENTIFIER));

            if (obj.has(PREMIUM_IDENTIFIER))
                this.premium = getBooleanFromJson(obj, PREMIUM_IDENTIFIER);

            if (obj.has(COUNTRY_NAME_IDENTIFIER))
                this.setCountryCode(obj.getString(COUNTRY_NAME_IDENTIFIER));

            if (obj.has(ICON_URL_IDENTIFIER))
                this.setIconUrl(obj.getString(ICON_URL_IDENTIFIER));

            if (obj.has(CONTENT_NAME_IDENTIFIER))
                this.setContentName(obj.getString(CONTENT_NAME_IDENTIFIER));

        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();

        result.put(CONTENT_URL_IDENTIFIER, contentUrl)
                .put(PREMIUM_IDENTIFIER, premium)
                .put(COUNTRY_NAME_IDENTIFIER, countryCode)
                .put(ICON_URL_IDENTIFIER, iconUrl)
                .put(CONTENT_NAME_IDENTIFIER, contentName);

        return result;
    }

    public static final Parcelable.Creator<CgApiContentCountryGroup> CREATOR = new Parcelable.Creator<CgApiContentCountryGroup>() {
        public CgApiContentCountryGroup createFromParcel(Parcel in) {
            return new CgApiContentCountryGroup(in);
        }

        public CgApiContentCountryGroup[] newArray(int size) {
            return new CgApiContentCountryGroup[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Equality compares only the five content fields, in a fixed order, through Arrays.equals,
        // which tolerates null strings; base-class state plays no part.
        if (obj == null || !(obj instanceof CgApiContentCountryGroup)) {
            return false;
        }

        CgApiContentCountryGroup second = (CgApiContentCountryGroup) obj;
        return Arrays.equals(new Object[]{this.contentUrl, this.premium, this.countryCode, this.iconUrl, this.contentName}, new Object[]{second.contentUrl, second.premium, second.countryCode, second.iconUrl, second.contentName});
    }

    public String getContentName() {
        return contentName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public boolean isPremium() {
        return premium;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below.
        // contentName and iconUrl are written as "" when null, so they come back as empty strings,
        // while countryCode and contentUrl are written as they are.
        dest.writeString(this.countryCode);
        dest.writeString(this.contentUrl);
        dest.writeByte(this.premium ? (byte) 1 : (byte) 0);
        if (contentName != null) dest.writeString(contentName);
        else dest.writeString("");
        if (iconUrl != null)
            dest.writeString(iconUrl);
        else dest.writeString("");
    }

    protected CgApiContentCountryGroup(Parcel in) {
        // A restored object takes the shared communicator instance, because no communicator is
        // written into the parcel.
        super(CgApiCommunicator.getInstance());
        this.countryCode = in.readString();
        this.contentUrl = in.readString();
        this.premium = in.readByte() != 0;
        this.contentName = in.readString();
        this.iconUrl = in.readString();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
