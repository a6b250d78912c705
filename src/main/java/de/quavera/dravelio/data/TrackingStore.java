/*
 * Persists attribution values and a snapshot of the last VPN connection in one private
 * SharedPreferences file, turning each typed value into a string or string set on write and back
 * on read. Enums are stored by name() and resolved by scanning values(), features are kept as a
 * set of names, and the target item and service status are kept as JSON text. Reads do not throw
 * on bad stored data: unknown names, malformed JSON or missing keys come back as null, an empty
 * array or a default constant. Each setter opens and applies its own editor, so no two values are
 * written together atomically.
 */
package de.quavera.dravelio.data;

import android.content.Context;
import android.content.SharedPreferences;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;
import dravelio.cgapi.CgApiServer_Light;
import dravelio.cgapi.CgApiServiceStatus;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hold data which can be tracked.
 */

public class TrackingStore implements TrackingRepository {

    /**
     * Keys inside the tracking_store file; renaming any string leaves values saved under the old
     * key unreadable by the getters.
     */
    private static final String API_STATUS = "api_status";
    private static final String LAST_CONNECTION_FEATURES = "connection_features";
    private static final String LAST_CONNECTION_DATA = "connection_target_data";
    private static final String LAST_CONNECTION_SOURCE = "connection_source";
    private static final String LAST_CONNECTION_PROFILE = "connection_profile";
    private static final String LAST_CONNECTION_TYPE = "connection_type";
    private static final String TRACKING_PREFERENCE_NAME = "tracking_store";
    private static final String TRACKING_CAMPAIGN = "tracking_source";
    private static final String TRACKING_MEDIA_SOURCE = "media_source";

    /**
     * Single preferences handle, opened once in the constructor and shared by every getter and
     * setter.
     */
    private final SharedPreferences mTrackingPreferences;

    public TrackingStore(Context context) {
        // Android returns the same SharedPreferences instance for a given name within a process,
        // so separate TrackingStore objects read and write the same values.
        mTrackingPreferences = context.getSharedPreferences(TRACKING_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setCampaign(String campaign) {
        SharedPreferences.Editor mTrackingSourceEditor = mTrackingPreferences.edit();
        mTrackingSourceEditor.putString(TRACKING_CAMPAIGN, campaign);
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate getCampaign sees the new value; passing null removes the key.
        mTrackingSourceEditor.apply();
    }

    @Override
    public String getCampaign() {
        // Returns null until a campaign has been stored, or after null was set.
        return mTrackingPreferences.getString(TRACKING_CAMPAIGN, null);
    }

    @Override
    public void setMediaSource(String mediaSource) {
        SharedPreferences.Editor mTrackingMediaSourceEditor = mTrackingPreferences.edit();
        mTrackingMediaSourceEditor.putString(TRACKING_MEDIA_SOURCE, mediaSource);
        mTrackingMediaSourceEditor.apply();
    }

    @Override
    public String getMediaSource() {
        // Returns null until a media source has been stored, or after null was set.
        return mTrackingPreferences.getString(TRACKING_MEDIA_SOURCE, null);
    }

    @Override
    public void setLastConnectionSource(ConnectionSource connectionSource) {
        SharedPreferences.Editor mLastConnectionEditor = mTrackingPreferences.edit();
        // Stored as the constant's name; a null source throws NullPointerException here before
        // anything is written.
        mLastConnectionEditor.putString(LAST_CONNECTION_SOURCE, connectionSource.name());
        mLastConnectionEditor.apply();
    }

    @Override
    public ConnectionSource getLastConnectionSource() {
        for (ConnectionSource connectionSource : ConnectionSource.values()) {
            // Falls back to APP's name when nothing is saved, so a fresh install reports APP; a
            // stored name that matches no constant lets the loop finish and return null.
            if (mTrackingPreferences.getString(LAST_CONNECTION_SOURCE, ConnectionSource.APP.name())
                    .equals(connectionSource.name())) {
                return connectionSource;
            }
        }
        return null;
    }

    @Override
    public void setLastConnectionProfile(CgProfile cgProfile) {
        SharedPreferences.Editor mLastConnectionTypeEditor = mTrackingPreferences.edit();
        // cgProfile must be non-null; its name() string is what getLastConnectionProfile matches
        // against.
        mLastConnectionTypeEditor.putString(LAST_CONNECTION_PROFILE, cgProfile.name());
        mLastConnectionTypeEditor.apply();
    }

    @Override
    public CgProfile getLastConnectionProfile() {
        for (CgProfile cgProfile : CgProfile.values()) {
            // WifiProtection is the default when no profile was saved; a stored name that matches
            // no constant yields null.
            if (mTrackingPreferences.getString(LAST_CONNECTION_PROFILE, CgProfile.WifiProtection.name())
                    .equals(cgProfile.name())) {
                return cgProfile;
            }
        }
        return null;
    }

    @Override
    public void setLastConnectionTargetType(VpnConnection.ConnectionTargetType connectionTargetType) {
        SharedPreferences.Editor mLastConnectionTypeEditor = mTrackingPreferences.edit();
        mLastConnectionTypeEditor.putString(LAST_CONNECTION_TYPE, connectionTargetType.name());
        mLastConnectionTypeEditor.apply();
    }

    @Override
    public VpnConnection.ConnectionTargetType getLastConnectionTargetType() {
        for (VpnConnection.ConnectionTargetType connectionTargetType : VpnConnection.ConnectionTargetType.values()) {
            // Unlike the source and profile getters, there is no default constant here: the empty
            // string matches no name, so a missing value returns null.
            if (mTrackingPreferences.getString(LAST_CONNECTION_TYPE, "")
                    .equals(connectionTargetType.name())) {
                return connectionTargetType;
            }
        }
        return null;
    }

    @Override
    public void setLastConnectionFeatures(final CgApiFeature.Feature[] features) {
        // Builds the set in the instance initializer of an anonymous HashSet subclass. A null or
        // empty array stores an empty set, duplicates collapse to one entry and the array order is
        // lost. A null element throws on name().
        HashSet<String> featuresSet = new HashSet<String>() {{
            if (features != null && features.length > 0) {
                for (CgApiFeature.Feature feature : features) {
                    add(feature.name());
                }
            }
        }};

        SharedPreferences.Editor mLastConnectionFeatureEditor = mTrackingPreferences.edit();
        mLastConnectionFeatureEditor.putStringSet(LAST_CONNECTION_FEATURES, featuresSet);
        mLastConnectionFeatureEditor.apply();
    }

    @Override
    public CgApiFeature.Feature[] getLastConnectionFeatures() {
        // Null means no features were ever saved; the loop below then adds nothing and an empty
        // array is returned.
        final Set<String> featuresSet = mTrackingPreferences.getStringSet(LAST_CONNECTION_FEATURES, null);
        ArrayList<CgApiFeature.Feature> features = new ArrayList<CgApiFeature.Feature>() {{
            if (featuresSet != null) {
                for (String feature : featuresSet) {
                    if (feature != null) {
                        try {
                            // valueOf throws IllegalArgumentException for a name with no matching
                            // constant, and that entry is dropped instead of failing the whole
                            // read. For example, a stored set of two names where only one still
                            // matches returns a one-element array.
                            add(CgApiFeature.Feature.valueOf(feature));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                }
            }
        }};
        // Copies the list into an array by index; the element order follows the stored set's
        // iteration order, not the order passed to setLastConnectionFeatures.
        CgApiFeature.Feature[] featuresArray = new CgApiFeature.Feature[features.size()];
        for (int i = 0; i < features.size(); i++) {
            featuresArray[i] = features.get(i);
        }
        return featuresArray;
    }

    @Override
    public void setLastConnectionTargetData(Object targetItem) {
        // Stays null for any type other than the three handled below, or when toJSON throws.
        // putString with null then removes the stored target, so no stale value is kept.
        String targetItemJson = null;
        try {
            if (targetItem instanceof CgApiContentCountryGroup) {
                CgApiContentCountryGroup contentCountryGroup = (CgApiContentCountryGroup) targetItem;
                JSONObject json = contentCountryGroup.toJSON();
                targetItemJson = json.toString();
            } else if (targetItem instanceof CgApiCountry) {
                CgApiCountry country = (CgApiCountry) targetItem;
                JSONObject json = country.toJSON();
                targetItemJson = json.toString();
            } else if (targetItem instanceof CgApiServer) {
                CgApiServer server = (CgApiServer) targetItem;
                JSONObject json = server.toJSON();
                targetItemJson = json.toString();
            }
        } catch (JSONException ignored) {

        }
        SharedPreferences.Editor mLastConnectionTargetEditor = mTrackingPreferences.edit();
        mLastConnectionTargetEditor.putString(LAST_CONNECTION_DATA, targetItemJson);
        mLastConnectionTargetEditor.apply();
    }

    @Override
    public Object getLastConnectionTargetData() {
        String targetItemJson = mTrackingPreferences.getString(LAST_CONNECTION_DATA, null);
        try {
            if (targetItemJson != null) {
                JSONObject json = new JSONObject(targetItemJson);
                // Try each known item type in turn until one parses with its identifying field set
                CgApiContentCountryGroup contentCountryGroup = new CgApiContentCountryGroup(CgApiCommunicator.getInstance());
                CgApiItem targetItem = contentCountryGroup;
                contentCountryGroup.parseJSON(json);
                // Because the checks run in this order, JSON accepted by an earlier type is
                // returned as that type even if a later type could also parse it. For example,
                // JSON with an empty content name but non-null configurations comes back as
                // CgApiServer_Full, and the light-server and country parses never run.
                if (nullOrEmpty(contentCountryGroup.getContentName())) {
                    CgApiServer_Full serverFull = new CgApiServer_Full(CgApiCommunicator.getInstance());
                    targetItem = serverFull;
                    serverFull.parseJSON(json);
                    if (serverFull.getConfigurations() == null) {
                        CgApiServer_Light serverLight = new CgApiServer_Light(CgApiCommunicator.getInstance());
                        targetItem = serverLight;
                        serverLight.parseJSON(json);
                        // The light server and the country are both accepted on a non-empty
                        // country code; the country is tried only when the light-server parse
                        // leaves that code empty.
                        if (nullOrEmpty(serverLight.getCountryCode())) {
                            CgApiCountry country = new CgApiCountry(CgApiCommunicator.getInstance());
                            targetItem = country;
                            country.parseJSON(json);
                            if (nullOrEmpty(country.getCountryCode())) {
                                // No candidate type recognised the JSON, so nothing is returned.
                                return null;
                            }
                        }
                    }
                }
                // The return type is Object, so callers must check the runtime type with
                // instanceof before using the result.
                return targetItem;
            }
        } catch (JSONException ignored) {

        }
        // Reached both for a missing key and for any JSONException, so callers cannot tell the two
        // cases apart.
        return null;
    }

    @Override
    public JSONObject getStatus() {
        String statusString = mTrackingPreferences.getString(API_STATUS, null);
        // An empty or missing string returns null without attempting to parse.
        if (!nullOrEmpty(statusString)) {
            try {
                return new JSONObject(statusString);
            } catch (JSONException e) {
                // A malformed stored status is printed and then reported as null, just like a
                // missing one.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setStatus(CgApiServiceStatus status) {
        // status must be non-null. A null raw JSON stores null, which removes the key, so
        // getStatus then returns null.
        JSONObject statusJson = status.getJsonRaw();
        String statusString = null;
        if (statusJson != null) {
            statusString = statusJson.toString();
        }
        SharedPreferences.Editor mLastConnectionTargetEditor = mTrackingPreferences.edit();
        mLastConnectionTargetEditor.putString(API_STATUS, statusString);
        mLastConnectionTargetEditor.apply();
    }

    private boolean nullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

}
