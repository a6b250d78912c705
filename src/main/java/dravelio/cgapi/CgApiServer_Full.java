/*
 * Holds the complete description of one server from the API: address, DNS name, status flags,
 * configuration ids, a list of configurations, and a nested location and statistics. parseJSON
 * fills it from a JSONObject and hands nested objects to CgApiServerConfiguration, CgApiLocation
 * and CgApiServerStatistics. The constructor and reset bring all own fields back to empty
 * defaults. As a Parcelable it carries flags, ids and configurations between Android components,
 * but not location or statistics.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServer_Full extends CgApiServer implements Parcelable {

    private List<Integer> configurationIds;
    private List<CgApiServerConfiguration> configurations;
    private String dnsName;
    private boolean hideIfNotInPlan;
    private String ip;
    private String name;
    private boolean newServer;
    private boolean online;
    private boolean serverAvailable;
    private boolean serverAvailableForFree;
    private boolean serverEnabled;
    private boolean serverFull;
    private boolean torrentBlocked;
    /**
     * location and statistics are never null: the constructor, reset, parseJSON and the Parcel
     * constructor assign them only fresh objects.
     */
    private CgApiLocation location;
    private CgApiServerStatistics statistics;

    public CgApiServer_Full(CgApiCommunicator communicator) {
        super(communicator);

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

        location = new CgApiLocation(communicator);
        statistics = new CgApiServerStatistics(communicator);
        configurationIds = new ArrayList<>();
        configurations = new ArrayList<>();
    }

    @Override
    public void reset() {
        // Like the constructor, reset replaces location, statistics and both lists with new
        // objects, so references handed out earlier by the getters keep their old contents.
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

    @Override
    public void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);

        // One try block covers every key, so the first unusable value stops the rest. For example,
        // a non-array "configurationids" skips configurations, location and statistics, which keep
        // their current objects.
        try {
            if (jsonObject.has("dnsname")) {
                dnsName = jsonObject.getString("dnsname");
            }
            if (jsonObject.has("hideifnotinplan")) {
                hideIfNotInPlan = getBooleanFromJson(jsonObject,"hideifnotinplan");
            }
            if (jsonObject.has("ip")) {
                ip = jsonObject.getString("ip");
            }
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("new")) {
                newServer = getBooleanFromJson(jsonObject, "new");
            }
            if (jsonObject.has("online")) {
                online = getBooleanFromJson(jsonObject, "online");
            }
            if (jsonObject.has("available")) {
                serverAvailable = getBooleanFromJson(jsonObject, "available");
            }
            if (jsonObject.has("availableforfree")) {
                serverAvailableForFree = getBooleanFromJson(jsonObject, "availableforfree");
            }
            if (jsonObject.has("enabled")) {
                serverEnabled = getBooleanFromJson(jsonObject,"enabled");
            }
            if (jsonObject.has("full")) {
                serverFull = getBooleanFromJson(jsonObject,"full");
            }
            if (jsonObject.has("torrentblocked")) {
                torrentBlocked = getBooleanFromJson(jsonObject,"torrentblocked");
            }

            if (jsonObject.has("configurationids")) {
                // ids are collected as strings through a raw list
                List configurationIds = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("configurationids");
                for(int i=0; i<jsonArray.length(); i++)
                    configurationIds.add(jsonArray.getString(i));

                // The new list is assigned only after the loop completes, so if an element throws,
                // the ids held before remain.
                this.configurationIds = configurationIds;
            }
            if (jsonObject.has("configurations")) {
                // Configurations follow the same swap-on-success pattern. Each configuration
                // handles its own field errors, so a bad "port" in one entry still produces an
                // entry, while an element that is not an object keeps the old list.
                List<CgApiServerConfiguration> configurations = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("configurations");
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    CgApiServerConfiguration config = new CgApiServerConfiguration(getCommunicator());
                    config.parseJSON(jsonData);
                    configurations.add(config);
                }

                this.configurations = configurations;
            }

            // The inner catch lets a malformed "location" still replace the current one, with
            // defaults for anything unread, without aborting the statistics parse that follows.
            if (jsonObject.has("location")) {
                CgApiLocation location = new CgApiLocation(CgApiCommunicator.getInstance());
                try {
                    location.parseJSON(jsonObject.getJSONObject("location"));
                } catch (Exception e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }

                this.location = location;
            }

            if (jsonObject.has("statistics")) {
                // The same applies here: a "statistics" value that is not an object leaves the
                // server with zero users and zero bandwidth.
                CgApiServerStatistics statistics = new CgApiServerStatistics(CgApiCommunicator.getInstance());
                try {
                    statistics.parseJSON(jsonObject.getJSONObject("statistics"));
                } catch (Exception e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }

                this.statistics = statistics;
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes appear in this server and in later
     * parcels.
     */
    public List getConfigurationIds() {
        return configurationIds;
    }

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
     * ip is the only field with a public setter here, and the value set is the one writeToParcel
     * sends.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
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
     * Implementation for Parcelable
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte layout must match the Parcel constructor field for field: strings and flags
        // first, then ids via writeList, then configurations via writeTypedList, which writes each
        // entry with its own writeToParcel, then id, cached and initialized.
        dest.writeString(this.dnsName);
        dest.writeByte(this.hideIfNotInPlan ? (byte)1 : (byte)0);
        dest.writeString(this.ip);
        dest.writeString(this.name);
        dest.writeByte(this.newServer ? (byte)1 : (byte)0);
        dest.writeByte(this.online ? (byte)1 : (byte)0);
        dest.writeByte(this.serverAvailable ? (byte)1 : (byte)0);
        dest.writeByte(this.serverAvailableForFree ? (byte)1 : (byte)0);
        dest.writeByte(this.serverEnabled ? (byte)1 : (byte)0);
        dest.writeByte(this.serverFull ? (byte)1 : (byte)0);
        dest.writeByte(this.torrentBlocked ? (byte)1 : (byte)0);
        dest.writeList(this.configurationIds);
        dest.writeTypedList(this.configurations);
        dest.writeString(this.getId());
        dest.writeByte(isCached() ? (byte)1 : (byte)0);
        dest.writeByte(isInitialized() ? (byte)1 : (byte)0);
    }

    /**
     * Location and statistics are not carried in the parcel, so after unparcelling they start out
     * as empty, non-null objects.
     */
    protected CgApiServer_Full(Parcel in) {
        // No communicator travels in the parcel, so the restored server is bound to the
        // CgApiCommunicator singleton.
        super(CgApiCommunicator.getInstance());
        this.dnsName = in.readString();
        this.hideIfNotInPlan = in.readByte() != 0;
        this.ip = in.readString();
        this.name = in.readString();
        this.newServer = in.readByte() != 0;
        this.online = in.readByte() != 0;
        this.serverAvailable = in.readByte() != 0;
        this.serverAvailableForFree = in.readByte() != 0;
        this.serverEnabled = in.readByte() != 0;
        this.serverFull = in.readByte() != 0;
        this.torrentBlocked = in.readByte() != 0;
        this.location = new CgApiLocation(getCommunicator());
        this.statistics = new CgApiServerStatistics(getCommunicator());
        this.configurationIds = new ArrayList<>();
        // readList appends into the list created just above. Its position in the read sequence
        // must mirror writeToParcel, or every later value shifts.
        in.readList(this.configurationIds, Integer.class.getClassLoader());
        // Each configuration is rebuilt through CgApiServerConfiguration.CREATOR, so that class's
        // read order must also stay aligned with its own writeToParcel.
        this.configurations = in.createTypedArrayList(CgApiServerConfiguration.CREATOR);
        this.setId(in.readString());
        this.setCached(in.readByte() != 0);
        this.setInitialized(in.readByte() != 0);
    }

    public static final Creator<CgApiServer_Full> CREATOR = new Creator<CgApiServer_Full>() {
        @Override
        public CgApiServer_Full createFromParcel(Parcel source) {
            return new CgApiServer_Full(source);
        }

        @Override
        public CgApiServer_Full[] newArray(int size) {
            return new CgApiServer_Full[size];
        }
    };

}
