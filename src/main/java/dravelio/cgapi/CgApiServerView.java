/*
 * A lighter server summary with load and country data. It can be filled by Gson, through the
 * @SerializedName keys, or by parseJSON, which reads the same keys. It can also be parcelled.
 * parseJSON updates only the keys present and marks the object initialized when no JSONException
 * occurs. The parcel round trip covers only this class's own fields.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServerView extends CgApiServer implements Parcelable {

    private String name;
    private String displayName;
    private String ip;
    /**
     * The annotated names match the case-sensitive keys parseJSON reads; "Max_Users" and "Online"
     * are capitalised while most other keys are lower case.
     */
    @SerializedName("torrentblocked")
    private boolean torrentBlocked;
    @SerializedName("Max_Users")
    private int maxUsers;
    @SerializedName("countrycode")
    private String countryCode;
    private boolean enabled;
    @SerializedName("Online")
    private boolean online;
    private boolean full;
    @SerializedName("totalusers")
    private int totalUsers;
    private String city;

    public CgApiServerView(CgApiCommunicator communicator) {
        super(communicator);
    }

    /**
     * The no-argument constructor lets code such as Gson create an instance without a
     * communicator; it falls back to the singleton.
     */
    public CgApiServerView() {
        super(CgApiCommunicator.getInstance());
    }

    /**
     * The reads must follow the exact order of writeToParcel: strings, bytes for booleans, ints.
     */
    protected CgApiServerView(Parcel in) {
        name = in.readString();
        displayName = in.readString();
        ip = in.readString();
        torrentBlocked = in.readByte() != 0;
        maxUsers = in.readInt();
        countryCode = in.readString();
        enabled = in.readByte() != 0;
        online = in.readByte() != 0;
        full = in.readByte() != 0;
        totalUsers = in.readInt();
        city = in.readString();
    }

    public static final Creator<CgApiServerView> CREATOR = new Creator<CgApiServerView>() {
        @Override
        public CgApiServerView createFromParcel(Parcel in) {
            return new CgApiServerView(in);
        }

        @Override
        public CgApiServerView[] newArray(int size) {
            return new CgApiServerView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes, 1 or 0; the constructor turns any non-zero byte back
     * into true.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(displayName);
        parcel.writeString(ip);
        parcel.writeByte((byte) (torrentBlocked ? 1 : 0));
        parcel.writeInt(maxUsers);
        parcel.writeString(countryCode);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeByte((byte) (online ? 1 : 0));
        parcel.writeByte((byte) (full ? 1 : 0));
        parcel.writeInt(totalUsers);
        parcel.writeString(city);
    }

    /**
     * setInitialized(true) is reached only if no JSONException occurs before it, so a failed parse
     * leaves the initialized flag unchanged. Missing keys keep their current values, and ints
     * default to 0 on a fresh object.
     */
    @Override
    public void parseJSON(JSONObject jObject) {
        super.parseJSON(jObject);
        try {
            if (jObject.has("name")) {
                name = jObject.getString("name");
            }
            // This key is camelCase, unlike the other keys read here.
            if (jObject.has("displayName")) {
                displayName = jObject.getString("displayName");
            }
            if (jObject.has("ip")) {
                ip = jObject.getString("ip");
            }
            if (jObject.has("torrentblocked")) {
                torrentBlocked = getBooleanFromJson(jObject, "torrentblocked");
            }
            if (jObject.has("Max_Users")) {
                // Max_Users and totalusers are read as integers through the superclass helper; the
                // other values are strings or booleans.
                maxUsers = getIntegerFromJson(jObject, "Max_Users");
            }
            if (jObject.has("countrycode")) {
                countryCode = jObject.getString("countrycode");
            }
            if (jObject.has("enabled")) {
                enabled = getBooleanFromJson(jObject, "enabled");
            }
            if (jObject.has("Online")) {
                online = getBooleanFromJson(jObject, "Online");
            }
            if (jObject.has("full")) {
                full = getBooleanFromJson(jObject, "full");
            }
            if (jObject.has("totalusers")) {
                totalUsers = getIntegerFromJson(jObject, "totalusers");
            }
            if (jObject.has("city")) {
                city = jObject.getString("city");
            }
            setInitialized(true);
        } catch (JSONException jex) {
            Log.w(TAG, jex.getClass().getSimpleName() + " occurred");
            Log.wtf(TAG, jex);
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIp() {
        return ip;
    }

    public boolean isTorrentBlocked() {
        return torrentBlocked;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isFull() {
        return full;
    }

    public int getTotalUsers() {
        return totalUsers;
    }
    /**
     * name is the only field here with a setter, so it can be changed after parsing.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }
}
