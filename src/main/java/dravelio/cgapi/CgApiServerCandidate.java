/*
 * Holds one server entry read from JSON: its flags, addresses, a nested location and statistics,
 * and its configurations. It can also be sent between Android components as a Parcelable.
 * parseJSON lets the superclass read its shared fields first. It then overwrites only the fields
 * whose keys are present, so absent keys keep earlier values. reset() restores defaults before the
 * object is reused. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read back by position, not by name.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServerCandidate extends CgApiServer implements Parcelable {

    /**
     * String fields start as empty strings rather than null, so the getters return "" until JSON
     * or a parcel sets them.
     */
    private String dnsName = "";
    private boolean hideIfNotInPlan = false;
    private String ip = "";
    private String name = "";
    private String displayName = "";
    private boolean newServer = false;
    private boolean online = false;
    private boolean serverAvailable = false;
    private boolean serverAvailableForFree = false;
    private boolean serverEnabled = false;
    private boolean serverFull = false;
    private boolean torrentBlocked = false;
    private CgApiLocation location;
    private CgApiServerStatistics statistics;
    /**
     * Filled through a raw list in parseJSON, so the element type depends on the source: whatever
     * parseJSON read, or whatever readList restored after unparcelling.
     */
    private List<Integer> configurationIds;
    private List<CgApiServerConfiguration> configurations;


    /**
     * Android's Parcelable contract requires this static field; the framework calls it to rebuild
     * single instances and arrays from a Parcel.
     */
    public static final Creator<CgApiServerCandidate> CREATOR = new Creator<CgApiServerCandidate>() {
        @Override
        public CgApiServerCandidate createFromParcel(Parcel in) {
            return new CgApiServerCandidate(in);
        }

        @Override
        public CgApiServerCandidate[] newArray(int size) {
            return new CgApiServerCandidate[size];
        }
    };

    /**
     * The singleton communicator is used because a Parcel carries no communicator reference. Every
     * read below must match the order of the writes in writeToParcel, or later fields receive the
     * wrong bytes.
     */
    protected CgApiServerCandidate(Parcel in) {
        // Location and statistics are not parcelled, so after unparcelling both are fresh empty
        // objects.
        super(CgApiCommunicator.getInstance());
        location = new CgApiLocation(getCommunicator());
        statistics = new CgApiServerStatistics(getCommunicator());
        dnsName = in.readString();
        hideIfNotInPlan = in.readByte() != 0;
        ip = in.readString();
        name = in.readString();
        displayName = in.readString();
        newServer = in.readByte() != 0;
        online = in.readByte() != 0;
        serverAvailable = in.readByte() != 0;
        serverAvailableForFree = in.readByte() != 0;
        serverEnabled = in.readByte() != 0;
        serverFull = in.readByte() != 0;
        torrentBlocked = in.readByte() != 0;
        // readList appends into an existing list, so the list has to be created before the call.
        configurationIds = new ArrayList<>();
        in.readList(configurationIds, Integer.class.getClassLoader());
        // Pairs with writeTypedList; each configuration is rebuilt through
        // CgApiServerConfiguration.CREATOR.
        configurations = in.createTypedArrayList(CgApiServerConfiguration.CREATOR);
        // Superclass state (id, cached, initialized) is written last in writeToParcel, so it is
        // read last here.
        setId(in.readString());
        setCached(in.readByte() != 0);
        setInitialized(in.readByte() != 0);
    }

    /**
     * Every collection and nested object is created here, so the getters do not return null right
     * after construction.
     */
    public CgApiServerCandidate(CgApiCommunicator communicator) {
        super(communicator);
        location = new CgApiLocation(communicator);
        statistics = new CgApiServerStatistics(communicator);
        configurationIds = new ArrayList<>();
        configurations = new ArrayList<>();
    }

    /**
     * super.reset() runs first. The nested objects and lists are then replaced with new instances
     * rather than cleared, so references handed out earlier keep their old contents.
     */
    @Override
    public void reset() {
        super.reset();
        dnsName = "";
        hideIfNotInPlan = false;
        ip = "";
        name = "";
        newServer = false;
        online = false;
        serverAvailable = false;
        serverAvailableForFree = false;
        serverEnabled = false;
        serverFull = false;
        torrentBlocked = false;
        location = new CgApiLocation(getCommunicator());
        statistics = new CgApiServerStatistics(getCommunicator());
        configurationIds = new ArrayList<>();
        configurations = new ArrayList<>();
    }

    /**
     * Each key is guarded by has(), so a partial object updates only what it carries;
     * {"online":true} sets online and leaves ip as it was. A JSONException stops the remaining
     * keys, while fields already assigned keep their new values. The exception is logged, not
     * rethrown.
     */
    @Override
    public void parseJSON(JSONObject jObject) {
        super.parseJSON(jObject);
        try {
            if (jObject.has("dnsname")) {
                dnsName = jObject.getString("dnsname");
            }
            if (jObject.has("hideifnotinplan")) {
                hideIfNotInPlan = getBooleanFromJson(jObject, "hideifnotinplan");
            }
            if (jObject.has("ip")) {
                ip = jObject.getString("ip");
            }
            if (jObject.has("name")) {
                name = jObject.getString("name");
            }
            if (jObject.has("new")) {
                newServer = getBooleanFromJson(jObject, "new");
            }
            if (jObject.has("online")) {
                online = getBooleanFromJson(jObject, "online");
            }
            if (jObject.has("available")) {
                serverAvailable = getBooleanFromJson(jObject, "available");
            }
            if (jObject.has("availableforfree")) {
                serverAvailableForFree = getBooleanFromJson(jObject, "availableforfree");
            }
            if (jObject.has("enabled")) {
                serverEnabled = getBooleanFromJson(jObject, "enabled");
            }
            if (jObject.has("full")) {
                serverFull = getBooleanFromJson(jObject, "full");
            }
            if (jObject.has("torrentblocked")) {
                torrentBlocked = getBooleanFromJson(jObject, "torrentblocked");
            }
            if (jObject.has("configurationids")) {
                // ids arrive as strings and are stored as such in the raw list
                List list = new ArrayList<>();
                JSONArray jsonArray = jObject.getJSONArray("configurationids");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    list.add(jsonArray.getString(i));
                }
                configurationIds = list;
            }
            if (jObject.has("configurations")) {
                // The new list is assigned only after the whole loop. A bad element jumps to the
                // outer catch and leaves the previous configurations in place.
                List<CgApiServerConfiguration> list = new ArrayList<>();
                JSONArray jsonArray = jObject.getJSONArray("configurations");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jobject = jsonArray.getJSONObject(i);
                    CgApiServerConfiguration object = new CgApiServerConfiguration(getCommunicator());
                    object.parseJSON(jobject);
                    list.add(object);
                }
                configurations = list;
            }
            if (jObject.has("location")) {
                // The inner try means a failing location parse still stores the partly filled
                // object, and parsing continues with statistics.
                CgApiLocation object = new CgApiLocation(CgApiCommunicator.getInstance());
                try {
                    object.parseJSON(jObject.getJSONObject("location"));
                } catch (Exception e) {
                    Log.w(TAG, e.getClass().getSimpleName() + " occurred");
                    Log.wtf(TAG, e);
                }
                location = object;
            }
            if (jObject.has("statistics")) {
                // Same pattern as location: errors here are logged locally and do not stop the
                // outer parse.
                CgApiServerStatistics object = new CgApiServerStatistics(CgApiCommunicator.getInstance());
                try {
                    object.parseJSON(jObject.getJSONObject("statistics"));
                } catch (Exception e) {
                    Log.w(TAG, e.getClass().getSimpleName() + " occurred");
                    Log.wtf(TAG, e);
                }
                statistics = object;
            }
        } catch (JSONException jex) {
            Log.w(TAG, jex.getClass().getSimpleName() + " occurred");
            Log.wtf(TAG, jex);
        }
    }

    /**
     * Returns the stored list itself, typed as a raw List, so callers that modify it change this
     * object's state.
     */
    public List getConfigurationIds() {
        return configurationIds;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CgApiServerConfiguration> getConfigurations() {
        return configurations;
    }

    public String getDnsName() {
        return dnsName;
    }

    public boolean isHideIfNotInPlan() {
        return hideIfNotInPlan;
    }

    public String getIp() {
        return ip;
    }

    /**
     * ip is the only field here that can be changed directly after parsing.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isNewServer() {
        return newServer;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isServerAvailable() {
        return serverAvailable;
    }

    public boolean isServerAvailableForFree() {
        return serverAvailableForFree;
    }

    public boolean isServerEnabled() {
        return serverEnabled;
    }

    public boolean isServerFull() {
        return serverFull;
    }

    public boolean isTorrentBlocked() {
        return torrentBlocked;
    }


    public CgApiLocation getLocation() {
        return location;
    }

    public CgApiServerStatistics getStatistics() {
        return statistics;
    }

    /**
     * Zero because only strings, bytes, lists and typed objects are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dnsName);
        dest.writeByte((byte) (hideIfNotInPlan ? 1 : 0));
        dest.writeString(ip);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeByte((byte) (newServer ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (serverAvailable ? 1 : 0));
        dest.writeByte((byte) (serverAvailableForFree ? 1 : 0));
        dest.writeByte((byte) (serverEnabled ? 1 : 0));
        dest.writeByte((byte) (serverFull ? 1 : 0));
        dest.writeByte((byte) (torrentBlocked ? 1 : 0));
        // writeList tags each element with its type, so the constructor's readList can restore
        // whatever element kind the list holds.
        dest.writeList(configurationIds);
        dest.writeTypedList(configurations);
        // Superclass fields go last, after this class's own state.
        dest.writeString(getId());
        dest.writeByte((byte) (isCached() ? 1 : 0));
        dest.writeByte((byte) (isInitialized() ? 1 : 0));
    }
}
