/*
 * Holds a compact server record: name, address, country code, user counts and status flags. It is
 * filled by parseJSON or by its setters and passed between Android components as a Parcelable. The
 * @SerializedName annotations carry the same keys that parseJSON reads, so a Gson mapping and
 * parseJSON agree on "Max_Users", "Online", "totalusers" and the rest. Fields get no explicit
 * defaults: strings start as null, numbers as 0 and flags as false.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServer_Light extends CgApiServer implements Parcelable {

    public CgApiServer_Light(CgApiCommunicator communicator) {
        super(communicator);
    }

    /**
     * The no-argument form binds the item to the CgApiCommunicator singleton.
     */
    public CgApiServer_Light() {
        super(CgApiCommunicator.getInstance());
    }

    // Server name
    private String name;

    // Server IP address
    private String ip;

    // Server torrent block indicator
    @SerializedName("torrentblocked")
    private boolean torrentBlocked;

    // Maximum number of users allowed on this server
    @SerializedName("Max_Users")
    private int maxUsers;

    // Country code of the server location
    @SerializedName("countrycode")
    private String countryCode;

    // Server enabled indicator
    private boolean enabled;

    // Server online indicator
    @SerializedName("Online")
    private boolean online;

    // Server full indicator
    private boolean full;

    // Number of users currently connected to this server
    @SerializedName("totalusers")
    private int totalUsers;

    /**
     * Reads in the order writeToParcel writes: nine own fields, then id, cached and initialized.
     * Booleans come back from bytes through != 0.
     */
    protected CgApiServer_Light(Parcel in){
        name = in.readString();
        ip = in.readString();
        torrentBlocked = in.readByte() != 0;
        maxUsers = in.readInt();
        countryCode = in.readString();
        enabled = in.readByte() != 0;
        online = in.readByte() != 0;
        full = in.readByte() != 0;
        totalUsers = in.readInt();
        setId(in.readString());
        setCached(in.readByte() != 0);
        setInitialized(in.readByte() != 0);
    }

    public static final Creator<CgApiServer_Light> CREATOR = new Creator<CgApiServer_Light>(){

        @Override
        public CgApiServer_Light createFromParcel(Parcel source) {
            return new CgApiServer_Light(source);
        }

        @Override
        public CgApiServer_Light[] newArray(int size) {
            return new CgApiServer_Light[size];
        }
    };

    @Override
    public void parseJSON(JSONObject jsonObject){
        super.parseJSON(jsonObject);
        // Key lookups are case-sensitive, so "Online" and "Max_Users" must arrive capitalised
        // exactly as written; a lower-case "online" is ignored. A missing key leaves its field
        // unchanged.
        try {
            if(jsonObject.has("name"))
                name = jsonObject.getString("name");
            if(jsonObject.has("ip"))
                ip = jsonObject.getString("ip");
            if(jsonObject.has("torrentblocked"))
                torrentBlocked = getBooleanFromJson(jsonObject,"torrentblocked");
            if(jsonObject.has("Max_Users"))
                maxUsers = getIntegerFromJson(jsonObject,"Max_Users");
            if(jsonObject.has("countrycode"))
                countryCode = jsonObject.getString("countrycode");
            if(jsonObject.has("enabled"))
                enabled = getBooleanFromJson(jsonObject,"enabled");
            if(jsonObject.has("Online"))
                online = getBooleanFromJson(jsonObject,"Online");
            if(jsonObject.has("full"))
                full = getBooleanFromJson(jsonObject,"full");
            if(jsonObject.has("totalusers"))
                totalUsers = getIntegerFromJson(jsonObject,"totalusers");
            // The item is marked initialized only after every key has been read. If any value
            // throws, the catch skips this line and the flag keeps its previous state.
            setInitialized(true);
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN,TAG,e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    public String getName() {
        return name;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format shared with the Parcel constructor. A null name,
        // ip or country code is written as null and reads back as null.
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeByte((byte) (torrentBlocked ? 1 : 0));
        dest.writeInt(maxUsers);
        dest.writeString(countryCode);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (full ? 1 : 0));
        dest.writeInt(totalUsers);
        dest.writeString(getId());
        dest.writeByte((byte) (isCached() ? 1 : 0));
        dest.writeByte((byte) (isInitialized() ? 1 : 0));
    }

    /**
     * The setters change only their field and leave the initialized flag untouched.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
