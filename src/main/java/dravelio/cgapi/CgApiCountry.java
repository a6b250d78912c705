/*
 * Represents one country with servers, holding a country code and an available-for-user flag on
 * top of the CgApiItem base state. parseJSON reads the two optional keys and toJSON writes them
 * back. The Parcelable members copy both fields plus the id, cached and initialized state.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server location of a country
 */
public class CgApiCountry extends CgApiItem implements Parcelable {

    private String countryCode;
    /**
     * The flag is boxed so that null can mean the "availableforuser" key was never present;
     * getAvailableForUser may therefore return null.
     */
    private Boolean availableForUser;

    public CgApiCountry(CgApiCommunicator comm) {
        super(comm);
    }

    @Override
    public void parseJSON(JSONObject obj) {
        super.parseJSON(obj);

        try {
            if (obj.has("countrycode"))
                this.countryCode = obj.getString("countrycode");

            if (obj.has("availableforuser"))
                this.availableForUser = getBooleanFromJson(obj, "availableforuser");

        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public String toString() {
        // Falls back to "none" when the code is null or empty, for example for a country parsed
        // from an object without "countrycode".
        return countryCode != null && !countryCode.isEmpty() ? countryCode : "none";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CgApiCountry)) {
            return false;
        }
        // Two countries are equal when their codes match; availability and base fields are
        // ignored.
        return this.countryCode.equals(((CgApiCountry) obj).countryCode);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();

        // JSONObject.put with a null value removes the key, so a null code or availability is left
        // out of the output rather than written as null.
        result.put("countrycode", this.countryCode)
                .put("availableforuser", this.availableForUser);
        return result;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Boolean getAvailableForUser() {
        return availableForUser;
    }

    public static final Parcelable.Creator<CgApiCountry> CREATOR = new Parcelable.Creator<CgApiCountry>() {
        @Override
        public CgApiCountry createFromParcel(Parcel source) {
            return new CgApiCountry(source);
        }

        @Override
        public CgApiCountry[] newArray(int size) {
            return new CgApiCountry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCode);
        // writeValue and readValue keep the Boolean's null state across the parcel, which a single
        // byte could not.
        dest.writeValue(this.availableForUser);
        dest.writeString(this.getId());
        dest.writeByte(this.isCached() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInitialized() ? (byte) 1 : (byte) 0);
    }

    protected CgApiCountry(Parcel in) {
        super(CgApiCommunicator.getInstance());
        this.countryCode = in.readString();
        this.availableForUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.setId(in.readString());
        this.setCached(in.readByte() != 0);
        this.setInitialized(in.readByte() != 0);
    }
}
