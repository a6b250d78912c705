/*
 * Stores the app's settings and small records in Android SharedPreferences and hands them out
 * through one shared instance from getInstance. There is one application store, an installation
 * store, a statistics store, and one store for each of six CgProfile constants, opened by
 * init(Context). init must run before any other call, because until then the preference fields and
 * the profile map are null. Hotspot records and per-profile sets of protected SSIDs are loaded
 * lazily from JSON, and edits to hotspots are written back by re-serialising the whole map. Users,
 * the CA certificate and enum choices are saved as plain keys; enum values are stored by name and
 * parsed back by toEnum.
 */
package de.quavera.dravelio.data.deprecated;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import androidx.annotation.Nullable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer_Light;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.WifiHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PersistentDataManager {

    /**
     * Plan name that getUser treats as a complete user, even when the id, name or token fields are
     * empty.
     */
    private final static String IMPORTED_USER_V5 = "importedUser_v5";

    private final static String TAG = "PersistentDataManager";

    /**
     * Keys in the application store: getUseTCP defaults to false when the key is absent, and
     * getUseRandomPort defaults to true.
     */
    public final static String CONFIG_VPN_USE_TCP = "useTCP";
    public final static String CONFIG_VPN_USE_RANDOM_PORT = "useRandomPort";

    /**
     * setLastHotspot writes this pair together, and setLastDisconnectedHotspot copies the SSID
     * from here.
     */
    public final static String LAST_HOTSPOT_SSID = "profile_wifi.last.ssid";
    public final static String LAST_HOTSPOT_IS_SECURE = "profile_wifi.last.secure";

    public final static String LAST_CONNECTION_SOURCE = "lastConnectionSource";

    /**
     * These keys live in the WifiProtection profile store, not the application store. A missing
     * enabled key counts as enabled, and a missing or unparseable default action falls back to
     * Ask.
     */
    public final static String WIFI_PROTECTION_IS_ENABLED = "hotspot_protection";
    public final static String WIFI_PROTECTION_DEFAULT_ENCRYPTED_HOTSPOT_ACTION = "hotspots.encrypted.default.action";
    public final static String WIFI_PROTECTION_DEFAULT_UNENCRYPTED_HOTSPOT_ACTION = "hotspots.unencrypted.default.action";

    /**
     * The getters below read these keys from the store of the profile they are given; the three
     * unblock keys are read only from the UnblockContent store.
     */
    public static final String SELECTED_CONNECTION_TYPE = "selectedConnectionType";
    public static final String SELECTED_COUNTRY = "selectedCountry";
    public static final String SELECTED_SERVER = "selectedServer";
    public static final String SELECTED_SERVER_NAME = "selectedServerName";
    public static final String SELECTED_UNBLOCK_COUNTRY = "selectedUnblockCountry";
    public static final String SELECTED_UNBLOCK_CONTENT_URL = "selectedUnblockContentUrl";
    public static final String SELECTED_UNBLOCK_CONTENT_NAME = "selectedUnblockContentName";

    /**
     * persistHotspotDialog writes all three keys in one commit and clearHotspotDialog removes all
     * three, so the started flag and its SSID and secure values stay in step.
     */
    public final static String HOTSPOT_DIALOG_STARTED = "hotspot_dialog.started";
    public final static String HOTSPOT_DIALOG_SSID = "hotspot_dialog.ssid";
    public final static String HOTSPOT_DIALOG_SECURE = "hotspot_dialog.secure";

    /**
     * Flags in the application store: both boolean flags read as true when absent. The service
     * version key holds the name of a CgApiCommunicator.System constant and reads as LIVE when
     * absent.
     */
    public static final String INSTABUG_ENABLED = "instabug_enabled";
    public static final String API_SERVICE_VERSION = "service_version";
    public static final String XPANEL_ENABLED = "xpanel_enabled";

    /**
     * Names of the SharedPreferences files; the profile template's %s is filled with the CgProfile
     * constant, giving one file per profile.
     */
    private final String APPLICATION = "com.cyberghostvpn.SETTINGS.app";
    private final String INSTALLATION = "com.cyberghostvpn.INSTALLATION";
    private final String STATISTICS = "com.cyberghostvpn.STATISTICS";
    private final String SHARED_SETTINGS_PROFILE_TEMPLATE = "com.cyberghostvpn.SETTINGS.profile.%s";

    private final String KEY_CID = "cid";
    /**
     * The certificate text and its hash are kept as a pair: getCaHash and writeCaCertificate clear
     * both keys when either one cannot be used.
     */
    private final String CA_CERTIFICATE = "cert_ca";
    private final String CA_CERTIFICATE_HASH = "certhash_ca";
    /**
     * Application-store key holding the JSON object of all hotspot records, keyed by SSID.
     */
    private final String HOTSPOT_LIST = "hotspotList";

    /**
     * The %s receives a field key, so the default user's token is stored as "defaultuser.token"
     * and the last user's as "lastuser.token". This lets the two users coexist in one store.
     */
    private final String LAST_USERTEMPLATE = "lastuser.%s";
    private final String DEFAULT_USERTEMPLATE = "defaultuser.%s";

    /**
     * Field keys substituted into the user templates by getUser, setUser and removeUser; all three
     * must use the same set.
     */
    private final String USER_ID = "id";
    private final String USER_NAME = "name";
    private final String USER_TOKEN = "token";
    private final String USER_TOKENSECRET = "secret";
    private final String PLAN_NAME = "plan_name";
    private final String PLAN_FEATURES = "plan_features";
    private final String PLAN_IS_FREE = "isFree";
    private final String USER_IS_AUTOCREATED  ="isAutoCreated";

    private final String LAST_ASKED_Hotspot_SSID = "lastAskedWifi.SSID";

    /**
     * The SSID and a System.nanoTime reading, written together by setLastDisconnectedHotspot and
     * read and removed together by clearLastDisconnectedHotspot.
     */
    private final String LAST_DISCONNECTED_Hotspot_SSID = "lastDisconnectedWifi.SSID";
    private final String LAST_DISCONNECTED_Hotspot_time = "lastDisconnectedWifi.time";

    private final String LAST_CONNECTED_PROFILE = "connectedProfile";

    /**
     * Unmodifiable EnumMap built by init. Every per-profile read and write goes through it, so
     * such calls throw a NullPointerException before init has run.
     */
    private Map<CgProfile, SharedPreferences> profileToPreferenceMap;

    private CgApp app;

    /**
     * Null until init, which isInitialized checks.
     */
    private SharedPreferences installationPreference;
    private SharedPreferences applicationPreference;
    private SharedPreferences statisticsPreference;
    private SharedPreferences wifiProtectionProfilePreference;
    private SharedPreferences unblockContentProfilePreference;
    private SharedPreferences anonymousBrowsingProfilePreference;
    private SharedPreferences antiCensorshipProfilePreference;
    private SharedPreferences dataCompressionProfilePreference;
    private SharedPreferences customProfilePreference;

    /**
     * Gson instance carrying the CgHotspot adapters from init_gson; it is used for the hotspot map
     * and for the per-profile protected sets.
     */
    private Gson gson;

    /**
     * Set by loadHotspotMap; -1 means the hotspot list has not been loaded yet.
     */
    private AtomicInteger number_of_protected_hotspots;
    private AtomicInteger number_of_unprotected_hotspots;

    /**
     * Null until the first lazy load; afterwards it is the live map that every hotspot method
     * reads and mutates.
     */
    private Map<String, CgHotspot> hotspots;

    /**
     * Indexed by CgProfile ordinal. Each slot stays null until loadHotspotProtectedByProfileSets
     * fills it, and it is read under the lock with the same index.
     */
    private ConcurrentSkipListSet<String>[] unencryptedHotspotWasProtectedSet;
    private ConcurrentSkipListSet<String>[] encryptedHotspotWasProtectedSet;

    /**
     * One lock per CgProfile constant, indexed by ordinal, so counts for different profiles do not
     * block one another.
     */
    private ReentrantLock []hotspotWasProtectedSet_lock;

    private static PersistentDataManager instance;

    /**
     * The one manager of the process; init still has to run on it before use.
     */
    public static synchronized PersistentDataManager getInstance() {
        // Because the method is synchronized, concurrent first calls still create only one
        // manager.
        if (instance == null) {
            instance = new PersistentDataManager();
        }
        return instance;
    }

    /**
     * Builds only what needs no Context: the Gson instance, the counters and the locks. The
     * preference stores stay null until init.
     */
    private PersistentDataManager() {

        this.gson = init_gson();

        this.number_of_protected_hotspots = new AtomicInteger(-1);
        this.number_of_unprotected_hotspots = new AtomicInteger(-1);
        this.hotspots = null;

        this.hotspotWasProtectedSet_lock = this.initHotspotWasProtectedSetLock();

        // Raw arrays are used because Java cannot create generic arrays; every element starts null
        // and is loaded on first use.
        this.unencryptedHotspotWasProtectedSet = new ConcurrentSkipListSet[CgProfile.values().length];
        this.encryptedHotspotWasProtectedSet = new ConcurrentSkipListSet[CgProfile.values().length];
    }

    public boolean isInitialized() {
        // True only after init has assigned all nine stores; init also sets app and the profile
        // map in the same call.
        return this.installationPreference != null &&
                this.applicationPreference != null &&
                this.statisticsPreference != null &&
                this.wifiProtectionProfilePreference != null &&
                this.unblockContentProfilePreference != null &&
                this.anonymousBrowsingProfilePreference != null &&
                this.antiCensorshipProfilePreference != null &&
                this.dataCompressionProfilePreference != null &&
                this.customProfilePreference != null
                ;
    }

    public void init(Context appContext) {
        // The application context is cast to CgApp, so init throws ClassCastException under any
        // other Application class. Calling init again reopens the same files and replaces the map.
        this.app = (CgApp)appContext.getApplicationContext();

        this.installationPreference = this.app.getSharedPreferences(this.INSTALLATION, Context.MODE_PRIVATE);
        this.applicationPreference = this.app.getSharedPreferences(this.APPLICATION, Context.MODE_PRIVATE);
        this.statisticsPreference = this.app.getSharedPreferences(this.STATISTICS, Context.MODE_PRIVATE);
        this.wifiProtectionProfilePreference = this.app.getSharedPreferences(String.format(this.SHARED_SETTINGS_PROFILE_TEMPLATE, CgProfile.WifiProtection), Context.MODE_PRIVATE);
        this.unblockContentProfilePreference = this.app.getSharedPreferences(String.format(this.SHARED_SETTINGS_PROFILE_TEMPLATE, CgProfile.UnblockContent), Context.MODE_PRIVATE);
        this.anonymousBrowsingProfilePreference = this.app.getSharedPreferences(String.format(this.SHARED_SETTINGS_PROFILE_TEMPLATE, CgProfile.AnonymousBrowsing), Context.MODE_PRIVATE);
        this.antiCensorshipProfilePreference = this.app.getSharedPreferences(String.format(this.SHARED_SETTINGS_PROFILE_TEMPLATE, CgProfile.AntiCensorship), Context.MODE_PRIVATE);
        this.dataCompressionProfilePreference = this.app.getSharedPreferences(String.format(this.SHARED_SETTINGS_PROFILE_TEMPLATE, CgProfile.DataCompression), Context.MODE_PRIVATE);
        this.customProfilePreference = this.app.getSharedPreferences(String.format(this.SHARED_SETTINGS_PROFILE_TEMPLATE, CgProfile.CustomProfile), Context.MODE_PRIVATE);

        Map<CgProfile, SharedPreferences> map = new EnumMap<>(CgProfile.class);

        map.put(CgProfile.WifiProtection, this.wifiProtectionProfilePreference);
        map.put(CgProfile.UnblockContent, this.unblockContentProfilePreference);
        map.put(CgProfile.AnonymousBrowsing, this.anonymousBrowsingProfilePreference);
        map.put(CgProfile.AntiCensorship, this.antiCensorshipProfilePreference);
        map.put(CgProfile.DataCompression, this.dataCompressionProfilePreference);
        map.put(CgProfile.CustomProfile, this.customProfilePreference);

        // Wrapped as unmodifiable so callers cannot change which store a profile maps to.
        this.profileToPreferenceMap = Collections.unmodifiableMap(map);
    }

    /**
     * Registers a serializer and a deserializer for CgHotspot that use exactly three fields: ssid,
     * secure and action. The action is stored by enum name, so renaming an Action constant makes
     * Action.valueOf throw on data saved earlier.
     */
    private Gson init_gson() {

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(CgHotspot.class, new JsonSerializer<CgHotspot>() {
            @Override
            public JsonElement serialize(CgHotspot o, Type type, JsonSerializationContext jsonSerializationContext) {
                JsonObject jsonObject = new JsonObject();

                jsonObject.add("ssid", new JsonPrimitive(o.getSsid()));
                jsonObject.add("secure", new JsonPrimitive(o.isSecure()));
                // getAction() must be non-null here, or serialising the map throws.
                jsonObject.add("action", new JsonPrimitive(o.getAction().name()));

                return jsonObject;
            }
        });
        // All three fields must be present: getAsJsonPrimitive returns null for a missing field,
        // and the following call then throws. For example,
        // {"ssid":"Cafe","secure":false,"action":"Ask"} becomes CgHotspot("Cafe", false, Ask).
        gsonBuilder.registerTypeAdapter(CgHotspot.class, new JsonDeserializer<CgHotspot>() {
            @Override
            public CgHotspot deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                String ssid = jsonObject.getAsJsonPrimitive("ssid").getAsString();
                Boolean secure = jsonObject.getAsJsonPrimitive("secure").getAsBoolean();
                String action = jsonObject.getAsJsonPrimitive("action").getAsString();

                return new CgHotspot(ssid, secure, CgHotspot.Action.valueOf(action));
            }
        });

        return gsonBuilder.create();
    }

    /**
     * Creates the map on first use or clears it on a reload, so a reload discards in-memory edits
     * that were not yet saved. It then fills the map from the stored JSON and counts secure and
     * open records.
     */
    private void loadHotspotMap() {

        if (this.hotspots == null) {
            this.hotspots = new ConcurrentSkipListMap<>();
        } else {
            this.hotspots.clear();
        }

        // An empty default means nothing has been stored yet: the map stays empty and both counts
        // become 0.
        String jsonstring = this.applicationPreference.getString(this.HOTSPOT_LIST, "");
        int protected_hotspots = 0;
        int unprotected_hotspots = 0;

        if (!jsonstring.isEmpty()) {

            Type collectionType = new TypeToken<Map<String, CgHotspot>>(){}.getType();
            Map<String, CgHotspot> container = this.gson.fromJson(jsonstring, collectionType);
            // putAll copies the stored keys, and the loop then re-puts every record under its own
            // ssid field, so a record is always reachable by its SSID.
            this.hotspots.putAll(container);

            Collection<CgHotspot> values = container.values();
            for (CgHotspot hotspot : values) {

                this.hotspots.put(hotspot.getSsid(), hotspot);
                
                // Example: records for two secure networks and one open network give protected 2
                // and unprotected 1.
                if (hotspot.isSecure()) {
                    ++protected_hotspots;
                } else {
                    ++unprotected_hotspots;
                }
            }
        }

        this.number_of_protected_hotspots.set(protected_hotspots);
        this.number_of_unprotected_hotspots.set(unprotected_hotspots);
    }

    /**
     * Returns the live map, not a copy; changes made through it reach disk only when
     * saveHotspotMap runs.
     */
    public Map<String, CgHotspot> getHotspotMap() {

        if (this.hotspots == null) {
            this.loadHotspotMap();
        }

        return this.hotspots;
    }

    /**
     * Serialises the whole map with the custom adapters. apply() updates the in-memory preferences
     * at once and writes to disk in the background.
     */
    public void saveHotspotMap() {

        if (this.hotspots == null) {
            this.loadHotspotMap();
        }

        this.applicationPreference.edit()
            .putString(this.HOTSPOT_LIST, this.gson.toJson(this.hotspots))
            .apply();
    }

    /**
     * getHotspot loads the map first, so both branches work on the loaded map. Each branch ends
     * with a full save.
     */
    public void updateHotspot(final String ssid, boolean isSecure, CgHotspot.Action action) {
        CgHotspot hotspot = this.getHotspot(ssid);

        if (hotspot == null) {

            hotspot = new CgHotspot(ssid, isSecure, action);

            if (this.hotspots == null) {
                this.loadHotspotMap();
            }
            
            // The map is keyed by the SSID argument, matching the key getHotspot looks up.
            this.hotspots.put(ssid, hotspot);
            this.saveHotspotMap();
            return;
        }

        // The record is the map's own instance, so mutating it in place is enough for the
        // following save to persist the change.
        hotspot.setIsSecure(isSecure);
        hotspot.setAction(action);

        this.saveHotspotMap();
    }

    /**
     * Only changes records that already exist; an unknown SSID is ignored and no record is
     * created.
     */
    public void setHotspotAction(final String ssid, CgHotspot.Action action) {
        CgHotspot hotspot = this.getHotspot(ssid);

        if (hotspot != null) {
            hotspot.setAction(action);
            this.saveHotspotMap();
        }
    }

    public void removeHotspot(final String ssid) {

        if (this.hotspots == null) {
            this.loadHotspotMap();
        }

        // The save runs even when the SSID was absent, rewriting an unchanged list.
        this.hotspots.remove(ssid);
        this.saveHotspotMap();
    }

    @Nullable
    public CgHotspot getHotspot(String ssid) {

        // This early return is required: ConcurrentSkipListMap.get throws NullPointerException for
        // a null key.
        if (ssid == null) {
            return null;
        }

        if (this.hotspots == null) {
            this.loadHotspotMap();
        }

        return this.hotspots.get(ssid);
    }

    /**
     * Classifies a saved network in this order: WPA-PSK first, then WPA-EAP or IEEE 802.1X, then
     * WEP if the first WEP key is set, otherwise none. A null configuration counts as none.
     */
    private static WifiHelper.WifiSecurity getSecurity(@Nullable WifiConfiguration wifiConfig) {
        if (wifiConfig == null) {
            return WifiHelper.WifiSecurity.SECURITY_NONE;
        }

        try {
            if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return WifiHelper.WifiSecurity.SECURITY_PSK;
            }
            if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                    wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return WifiHelper.WifiSecurity.SECURITY_EAP;
            }
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            // An out-of-range key-management index is only logged; classification then falls
            // through to the WEP check.
            FirebaseCrash.logcat(Log.INFO, TAG, indexOutOfBoundsException.getMessage());
        }

        // Example: a configuration with no PSK or EAP bits and a non-null wepKeys[0] yields
        // SECURITY_WEP.
        return (wifiConfig.wepKeys.length > 0)
                ? ((wifiConfig.wepKeys[0] != null)
                        ? WifiHelper.WifiSecurity.SECURITY_WEP
                        : WifiHelper.WifiSecurity.SECURITY_NONE
                    ) : WifiHelper.WifiSecurity.SECURITY_NONE;
    }

    /**
     * Returns the stored record for the current Wi-Fi SSID. If there is none, it builds an unsaved
     * record with Action.Unknown whose secure flag comes from the matching saved configuration. It
     * returns null when the connection info, the configured list or the SSID is missing, or when
     * no saved configuration matches.
     */
    @Nullable
    public CgHotspot getConnectedHotspot() {

        WifiManager wifiManager = (WifiManager)this.app.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifiManager.getConnectionInfo();
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();

        if (info == null || wifiConfigurations == null) {
            return null;
        }

        String SSID = info.getSSID();
        if (SSID == null) {
            return null;
        }

        // Android reports UTF-8 SSIDs wrapped in double quotes, so "\"Cafe\"" is reduced to Cafe.
        // The length check keeps a lone quote character unchanged.
        int ssid_length = SSID.length();
        if (ssid_length > 1) {
            if (SSID.charAt(0) == '"' && SSID.charAt(ssid_length - 1) == '"') {
                SSID = SSID.substring(1, ssid_length - 1);
            }
        }

        // The record lookup uses the unquoted form.
        CgHotspot hotspot = this.getHotspot(SSID);

        if (hotspot == null) {


            Boolean security = null;
            Iterable<WifiConfiguration> iterable = wifiManager.getConfiguredNetworks();
            for(WifiConfiguration conf : iterable) {
                // This comparison uses the raw quoted SSID from WifiInfo, because
                // WifiConfiguration.SSID also holds UTF-8 names in double quotes. The first match
                // wins.
                if (info.getSSID().equals(conf.SSID)
                    ) {

                    WifiHelper.WifiSecurity sec = getSecurity(conf);
                    // Only PSK and EAP count as secure; WEP and open networks are treated as
                    // insecure.
                    security = sec != WifiHelper.WifiSecurity.SECURITY_NONE && sec != WifiHelper.WifiSecurity.SECURITY_WEP;
                    break;
                }
            }

            // If security is still null, no saved configuration matched and the method returns
            // null.
            if (security != null) {
                hotspot = new CgHotspot(SSID, security, CgHotspot.Action.Unknown);
            }
        }

        return hotspot;
    }

    /**
     * Results come back through one-element arrays, so each array needs a length of at least 1.
     * Missing values yield null and -1. Both keys are then removed, so a second call returns null
     * and -1.
     */
    public void clearLastDisconnectedHotspot(String []ssid, long[] disconnection_start_time) {

        ssid[0] = this.applicationPreference.getString(this.LAST_DISCONNECTED_Hotspot_SSID, null);

        disconnection_start_time[0] = this.applicationPreference.getLong(this.LAST_DISCONNECTED_Hotspot_time, -1);

        this.applicationPreference.edit()
                .remove(this.LAST_DISCONNECTED_Hotspot_SSID)
                .remove(this.LAST_DISCONNECTED_Hotspot_time)
                .apply();
    }

    /**
     * Copies the last hotspot's SSID with a nanoTime timestamp. It does nothing when there is no
     * last hotspot or when that SSID is already recorded, which keeps the time of the first
     * disconnection. nanoTime values are comparable only with other readings from the same
     * process.
     */
    public void setLastDisconnectedHotspot() {
        final String last_ssid = this.getLastHotspotSSID();

        if (last_ssid == null) {
            return;
        }

        if (last_ssid.equals(this.applicationPreference.getString(this.LAST_DISCONNECTED_Hotspot_SSID, null))) {
            return;
        }

        this.applicationPreference.edit()
                .putString(this.LAST_DISCONNECTED_Hotspot_SSID, last_ssid)
                .putLong(this.LAST_DISCONNECTED_Hotspot_time, System.nanoTime())
                .apply();
    }

    public String getLastAskedHotspot() {
        return this.applicationPreference.getString(this.LAST_ASKED_Hotspot_SSID, null);
    }
    /**
     * commit() writes synchronously, so the value is on disk when the method returns; the apply()
     * calls elsewhere return before the disk write finishes.
     */
    public void setLastAskedHotspot(final String ssid) {
        this.applicationPreference.edit()
                .putString(this.LAST_ASKED_Hotspot_SSID, ssid)
                .commit();
    }

    /**
     * SSID and secure flag are written in one commit, so readers never see one without the other.
     */
    public void setLastHotspot(final String ssid, boolean secure) {
        this.applicationPreference.edit()
                .putString(LAST_HOTSPOT_SSID, ssid)
                .putBoolean(LAST_HOTSPOT_IS_SECURE, secure)
                .commit();
    }

    public String getLastHotspotSSID() {
        return this.applicationPreference.getString(LAST_HOTSPOT_SSID, null);
    }

    public boolean getLastHotspotIsSecure() {
        return this.applicationPreference.getBoolean(LAST_HOTSPOT_IS_SECURE, false);
    }

    public void persistHotspotDialog(final String ssid, boolean secure) {
        this.applicationPreference.edit()
                .putBoolean(HOTSPOT_DIALOG_STARTED, true)
                .putString(this.HOTSPOT_DIALOG_SSID, ssid)
                .putBoolean(this.HOTSPOT_DIALOG_SECURE, secure)
                .commit();
    }

    public void clearHotspotDialog() {

        this.applicationPreference.edit()
                .remove(HOTSPOT_DIALOG_STARTED)
                .remove(HOTSPOT_DIALOG_SSID)
                .remove(HOTSPOT_DIALOG_SECURE)
                .commit();
    }

    public boolean isHotspotDialogStarted() {
        return this.applicationPreference.getBoolean(HOTSPOT_DIALOG_STARTED, false);
    }

    public String getHotspotDialogSSID() {
        return this.applicationPreference.getString(HOTSPOT_DIALOG_SSID, null);
    }

    public boolean getHotspotDialogIsSecure() {
        return this.applicationPreference.getBoolean(HOTSPOT_DIALOG_SECURE, false);
    }

    /**
     * Action.Unknown is ignored, so this method never stores Unknown as a default. The key is
     * chosen by the secure flag.
     */
    public void setDefaultHotspotAction(boolean hotspot_is_secure, CgHotspot.Action action) {

        if (action == CgHotspot.Action.Unknown) {
            return;
        }

        String option_name = hotspot_is_secure ? this.WIFI_PROTECTION_DEFAULT_ENCRYPTED_HOTSPOT_ACTION : this.WIFI_PROTECTION_DEFAULT_UNENCRYPTED_HOTSPOT_ACTION;
        this.profileToPreferenceMap.get(CgProfile.WifiProtection)
                .edit()
                .putString(option_name, action.name())
                .commit();
    }

    /**
     * An absent key reads as "Ask", and a stored name that no longer matches an Action also falls
     * back to Ask through the null check.
     */
    public CgHotspot.Action getDefaultHotspotAction(boolean hotspot_is_secure) {

        final CgHotspot.Action defaultconst = CgHotspot.Action.Ask;
        String option_name = hotspot_is_secure ? this.WIFI_PROTECTION_DEFAULT_ENCRYPTED_HOTSPOT_ACTION : this.WIFI_PROTECTION_DEFAULT_UNENCRYPTED_HOTSPOT_ACTION;
        CgHotspot.Action ret = this.toEnum(CgHotspot.Action.class, this.profileToPreferenceMap.get(CgProfile.WifiProtection).getString(option_name, defaultconst.name()));

       return  (ret != null ? ret : defaultconst );
    }

    public void setLastConnectedProfile(final CgProfile profile) {

        // profile must be non-null, because this log line calls name() on it before the type
        // check.
        FirebaseCrash.logcat(Log.INFO, "PersitentDataManager", String.format("Set profile: %s", profile.name()));
        if (profile instanceof CgProfile) {
            this.applicationPreference.edit().putString(this.LAST_CONNECTED_PROFILE, profile.name()).commit();
        }
    }

    /**
     * Returns null when nothing was saved or when the saved name no longer matches a CgProfile
     * constant.
     */
    public CgProfile getLastConnectedProfile() {
        final String temp = this.applicationPreference.getString(this.LAST_CONNECTED_PROFILE, null);
        return this.toEnum(CgProfile.class, temp);
    }

    /**
     * Reads AUTOMATIC when the key is absent, but returns null when the stored name matches no
     * constant, because no fallback is applied here.
     */
    public VpnConnection.ConnectionTargetType getConnectionType(CgProfile profile) {
        return this.toEnum(VpnConnection.ConnectionTargetType.class, this.profileToPreferenceMap.get(profile).getString(this.SELECTED_CONNECTION_TYPE, VpnConnection.ConnectionTargetType.AUTOMATIC.name()));
    }

    /**
     * The stored string is a JSON object parsed by CgApiCountry.parseJSON. On a parse error the
     * key is reported and removed, so later calls return null instead of failing again.
     */
    public CgApiCountry getCountryToConnect(CgProfile profile) {

        String serializedCountry = this.profileToPreferenceMap.get(profile).getString(this.SELECTED_COUNTRY, null);
        if (serializedCountry != null) {
            try {
                JSONObject country = new JSONObject(serializedCountry);
                CgApiCountry serverGroup = new CgApiCountry(CgApiCommunicator.getInstance());
                serverGroup.parseJSON(country);
                return serverGroup;
            } catch (JSONException e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
                /* getting a parsing error, so remove serializedCountry to restore compatibility */
                FirebaseCrash.logcat(Log.WARN, TAG, "Removing selectedCountry for compatibility reasons");
                this.profileToPreferenceMap.get(profile).edit().remove(this.SELECTED_COUNTRY).apply();
            }
        }

        return null;
    }

    /**
     * Only the server id is required; the name may be null and is passed through as is.
     */
    public CgApiServer_Light getSelectedServerToConnect(CgProfile profile) {

        SharedPreferences wifiProfile = this.profileToPreferenceMap.get(profile);
        String server_id = wifiProfile.getString(this.SELECTED_SERVER, null);
        String server_name = wifiProfile.getString(this.SELECTED_SERVER_NAME, null);
        if (server_id != null) {
            CgApiServer_Light server = new CgApiServer_Light(CgApiCommunicator.getInstance());
            server.setId(server_id);
            server.setName(server_name);
            return server;
        }

        return null;
    }

    public CgApiContentCountryGroup getContentToUnblock() {

        SharedPreferences preferenceUnblockContent = this.profileToPreferenceMap.get(CgProfile.UnblockContent);

        String country = preferenceUnblockContent.getString(this.SELECTED_UNBLOCK_COUNTRY, null);
        String url = preferenceUnblockContent.getString(this.SELECTED_UNBLOCK_CONTENT_URL, null);
        String unblockContent = preferenceUnblockContent.getString(this.SELECTED_UNBLOCK_CONTENT_NAME, null);
        if (url != null && country != null && unblockContent != null) {
            CgApiContentCountryGroup countryInfo = new CgApiContentCountryGroup(CgApiCommunicator.getInstance());
            countryInfo.setCountryCode(country.toUpperCase(Locale.US));
            countryInfo.setContentUrl(url.toLowerCase(Locale.US));
            countryInfo.setContentName(unblockContent);
            return countryInfo;
        }
        // Any partial selection is cleared, so a missing key also removes the other two.
        preferenceUnblockContent.edit().remove(this.SELECTED_UNBLOCK_COUNTRY)
                .remove(this.SELECTED_UNBLOCK_CONTENT_URL)
                .remove(this.SELECTED_UNBLOCK_CONTENT_NAME)
                .apply();

        return null;
    }

    public boolean getUseTCP() {
        return this.applicationPreference.getBoolean(this.CONFIG_VPN_USE_TCP, false);
    }

    public void setUseTCP(boolean useTCP) {
        this.applicationPreference.edit().putBoolean(this.CONFIG_VPN_USE_TCP, useTCP).commit();
    }

    public boolean getUseRandomPort() {
        return this.applicationPreference.getBoolean(this.CONFIG_VPN_USE_RANDOM_PORT, true);
    }

    public void setUseRandomPort(boolean useRandomPort) {
        this.applicationPreference.edit().putBoolean(this.CONFIG_VPN_USE_RANDOM_PORT, useRandomPort).commit();
    }

    /**
     * The option's enum name is the key, and each profile has its own file, so the same option
     * holds independent values per profile.
     */
    public void setProfileOption(final CgProfile profile, CgProfile.CgOption option, boolean value) {
        this.profileToPreferenceMap.get(profile).edit().putBoolean(option.name(),value).apply();
    }

    public boolean getProfileOption(final CgProfile profile, CgProfile.CgOption option, boolean defaultvalue) {
        return this.profileToPreferenceMap.get(profile).getBoolean(option.name(), defaultvalue);
    }

    /**
     * Starts from a fresh CgApiUser and overlays stored fields, using the fresh user's own values
     * as defaults for missing keys. Plan features are stored as a JSON array of ids. It returns
     * null on a JSON error, or when any credential field or the plan name is empty, unless the
     * plan name is the imported-user marker.
     */
    private CgApiUser getUser(String template) {

        CgApiUser user = new CgApiUser(CgApiCommunicator.getInstance());

        try {

            String features = this.applicationPreference.getString(String.format(template, this.PLAN_FEATURES), null);
            if (features != null) {

                List<CgApiFeature> retrieved_features = new LinkedList<>();

                JSONArray featureArray = new JSONArray(features);
                for (int i = 0; i < featureArray.length(); ++i) {

                    CgApiFeature feature = new CgApiFeature(CgApiCommunicator.getInstance());

                    // Each stored string becomes a feature with only its id set.
                    feature.setId(featureArray.getString(i));

                    retrieved_features.add(feature);
                }

                user.getSubscription().getProduct().getPlan().setFeatures(retrieved_features);
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
            return null;
        }

        // Preference defaults come from the freshly built user, so a missing key keeps whatever
        // CgApiUser starts with.
        String id = this.applicationPreference.getString(String.format(template, this.USER_ID), user.getId());
        String name = this.applicationPreference.getString(String.format(template, this.USER_NAME), user.getUsername());
        String token = this.applicationPreference.getString(String.format(template, this.USER_TOKEN), user.getToken());
        String tokenSecret = this.applicationPreference.getString(String.format(template, this.USER_TOKENSECRET), user.getTokenSecret());
        String planName = this.applicationPreference.getString(String.format(template, this.PLAN_NAME), user.getSubscription().getProduct().getInternalName());
        boolean is_autocreated = this.applicationPreference.getBoolean(String.format(template, this.USER_IS_AUTOCREATED), user.isAutocreated());
        boolean isFree = this.applicationPreference.getBoolean(String.format(template, this.PLAN_IS_FREE), user.getSubscription().getProduct().getPlan().isFree());

        user.setId(id);
        user.setUsername(name);
        user.setToken(token);
        user.setTokenSecret(tokenSecret);
        user.getSubscription().getProduct().setInternalName(planName);
        user.setAutoCreated(is_autocreated);
        user.getSubscription().getProduct().getPlan().setFree(isFree);

        // The imported-user marker is checked before the completeness test, so such a user is
        // returned even with empty credentials.
        if (!planName.isEmpty() && planName.equals(IMPORTED_USER_V5)) {
            return user;
        }

        // Example: a stored token of "" makes the whole user unusable, and null is returned.
        if (id.isEmpty() || name.isEmpty() || token.isEmpty() || tokenSecret.isEmpty() || planName.isEmpty()) {
            return null;
        }

        return user;
    }

    /**
     * Stores every field of the user under the template. A JSON error while encoding features
     * aborts before any key is written, so no partially written user is saved.
     */
    private void setUser(String template, CgApiUser user) {

        String formatted_features;

        try {
            JSONArray featureArray = new JSONArray();
            Collection<CgApiFeature> features = user.getSubscription().getProduct().getPlan().getFeatures();

            int counter = 0;
            for (CgApiFeature feature : features) {
                // The counter places the values at indexes 0 to n-1; getUser reads each one back
                // as a feature id.
                featureArray.put(counter++, feature.getFeature().getValue());
            }
            formatted_features = featureArray.toString();

        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
            return;
        }

        // The product's internal name is stored under the key that getUser reads back as the
        // internal name.
        this.applicationPreference.edit()
                .putString(String.format(template, this.USER_ID), user.getId())
                .putString(String.format(template, this.USER_NAME), user.getUsername())
                .putString(String.format(template, this.USER_TOKEN), user.getToken())
                .putString(String.format(template, this.USER_TOKENSECRET), user.getTokenSecret())
                .putString(String.format(template, this.PLAN_NAME), user.getSubscription().getProduct().getInternalName())
                .putString(String.format(template, this.PLAN_FEATURES), formatted_features)
                .putBoolean(String.format(template, this.USER_IS_AUTOCREATED), user.isAutocreated())
                .putBoolean(String.format(template, this.PLAN_IS_FREE), user.getSubscription().getProduct().getPlan().isFree())
                .commit();
    }

    /* package */ void setDefaultUser(CgApiUser user) {
        // Default and last users differ only in key prefix, so saving one never touches the other.
        this.setUser(this.DEFAULT_USERTEMPLATE, user);
    }

    /* package */ void setLastUser(CgApiUser user) {
        this.setUser(this.LAST_USERTEMPLATE, user);
    }

    /* package */ CgApiUser getDefaultUser() {

        // May return null; see getUser for when.
        return this.getUser(this.DEFAULT_USERTEMPLATE);
    }

    /* package */ CgApiUser getLastUser() {

        return this.getUser(this.LAST_USERTEMPLATE);
    }

    private void removeUser(String template) {

        // Removes all eight keys of one user in a single asynchronous edit, the same set setUser
        // writes.
        this.applicationPreference.edit()
                .remove(String.format(template, this.USER_ID))
                .remove(String.format(template, this.USER_NAME))
                .remove(String.format(template, this.USER_TOKEN))
                .remove(String.format(template, this.USER_TOKENSECRET))
                .remove(String.format(template, this.PLAN_NAME))
                .remove(String.format(template, this.PLAN_FEATURES))
                .remove(String.format(template, this.USER_IS_AUTOCREATED))
                .remove(String.format(template, this.PLAN_IS_FREE))
                .apply();
    }

    void removeLastUser() {
        this.removeUser(this.LAST_USERTEMPLATE);
    }

    void removeDefaultUser() {
        this.removeUser(this.DEFAULT_USERTEMPLATE);
    }

    /**
     * Deletes client.crt and client.key from the app data directory if they exist. It returns true
     * whatever the delete calls report.
     */
    public boolean removeClientCredentials() {

        File appDir = new File(this.app.getApplicationInfo().dataDir);
        File file_crt = new File(appDir, "client.crt");
        File file_key = new File(appDir, "client.key");

        if (file_crt.exists()) {
            file_crt.delete();
        }

        if (file_key.exists()) {
            file_key.delete();
        }

        return true;
    }

    /**
     * If either the hash or the certificate is missing, both keys are cleared and null is
     * returned. Otherwise ca.crt is written when absent before the hash is returned; the result of
     * that write is ignored.
     */
    public String getCaHash() {

        String ret_hash = this.applicationPreference.getString(this.CA_CERTIFICATE_HASH, null);
        String ret_ca = this.applicationPreference.getString(this.CA_CERTIFICATE, null);

        if (ret_hash == null || ret_ca == null) {
            this.applicationPreference.edit()
                    .remove(this.CA_CERTIFICATE_HASH)
                    .remove(this.CA_CERTIFICATE)
                    .commit();
            return null;
        }
        else {
            this.writeCaCertificate(false);
        }

        return ret_hash;
    }

    /**
     * Both values are committed before the file write, because writeCaCertificate reads the
     * certificate back from the preferences.
     */
    public void setCaCertificate(String ca, String hash) {

        this.applicationPreference.edit()
                .putString(this.CA_CERTIFICATE, ca)
                .putString(this.CA_CERTIFICATE_HASH, hash)
                .commit();

        this.writeCaCertificate(true);
    }

    /**
     * Keeps ca.crt in line with the stored certificate. With no stored text, it clears both keys,
     * deletes the file and returns false; otherwise it returns the result of writeFile.
     */
    public boolean writeCaCertificate(boolean overwrite) {

        File appDir = new File(this.app.getApplicationInfo().dataDir);
        File file_ca = new File(appDir, "ca.crt");

        String ca = this.applicationPreference.getString(this.CA_CERTIFICATE, null);
        if (ca == null) {
            this.applicationPreference.edit().remove(this.CA_CERTIFICATE).remove(this.CA_CERTIFICATE_HASH).commit();
            if (file_ca.exists()) {
                file_ca.delete();
            }
            return false;
        }

        return this.writeFile(file_ca, ca, overwrite);
    }

    /**
     * Logs every key of the WifiProtection store at debug level. It returns true unless the
     * enabled key is present and false.
     */
    public boolean isAutomaticWiFiProtectionEnabled() {

        Map<String, ?> all = this.profileToPreferenceMap.get(CgProfile.WifiProtection).getAll();

        for (String key : all.keySet()) {
            Log.d(TAG, "WiFiProtection." + key + ": " + all.get(key).toString());
        }

        if (this.profileToPreferenceMap.get(CgProfile.WifiProtection).contains(this.WIFI_PROTECTION_IS_ENABLED)) {
            return this.profileToPreferenceMap.get(CgProfile.WifiProtection).getBoolean(this.WIFI_PROTECTION_IS_ENABLED, true);
        }

        return true;
    }

    public void setAutomaticWiFiProtectionEnabled(boolean enabled) {
        this.profileToPreferenceMap.get(CgProfile.WifiProtection).edit().putBoolean(this.WIFI_PROTECTION_IS_ENABLED, enabled).apply();
    }

    public CgApiCommunicator.System getServiceVersion() {

        CgApiCommunicator.System defaultvalue = CgApiCommunicator.System.LIVE;
        // An unknown stored name becomes null in toEnum and is replaced by LIVE below.
        CgApiCommunicator.System ret = this.toEnum(CgApiCommunicator.System.class, this.applicationPreference.getString(API_SERVICE_VERSION, defaultvalue.name()));

        return ret != null ? ret : defaultvalue;
    }

    public void setServiceVersion(CgApiCommunicator.System service_version) {
        this.applicationPreference.edit().putString(API_SERVICE_VERSION, service_version.name()).apply();
    }

    public boolean getInstabugEnabled() {
        return this.applicationPreference.getBoolean(INSTABUG_ENABLED, true);
    }

    public void setInstabugEnabled(boolean isEnabled) {

        this.applicationPreference.edit().putBoolean(INSTABUG_ENABLED, isEnabled).apply();
    }

    public boolean getMixPanelEnabled() {

        return this.applicationPreference.getBoolean(XPANEL_ENABLED, true);
    }

    public void setMixPanelEnabled(boolean isEnabled) {

        this.applicationPreference.edit().putBoolean(XPANEL_ENABLED, isEnabled).apply();
    }

    /**
     * The counter's database_id is the key. A negative stored value is reset to 0 both in the
     * result and in storage.
     */
    public int getCounter(CounterType counter_type) {

        int ret = this.applicationPreference.getInt(counter_type.database_id, 0);
        if (ret < 0 ) {
            this.applicationPreference.edit().putInt(counter_type.database_id, 0).apply();
            ret = 0;
        }

        return ret;
    }

    /**
     * Example: a stored 4 writes and returns 5, and a stored -3 is first reset to 0, then 1 is
     * written and returned.
     */
    public int increaseCounter(CounterType counter_type) {

        int cur_val = this.getCounter(counter_type);
        this.applicationPreference.edit().putInt(counter_type.database_id, ++cur_val).apply();

        return cur_val;
    }

    public void resetCounter(CounterType counter_type) {
        this.applicationPreference.edit().putInt(counter_type.database_id, 0).apply();
    }

    /**
     * Results come back through one-element arrays. Loading and size reads happen under the
     * profile's lock, so a set is loaded only once per profile.
     */
    public void getProtectedHotspotCountByProfile(final CgProfile profile, int []unencrypted, int []encrypted) {

        this.hotspotWasProtectedSet_lock[profile.ordinal()].lock();
        try {

            this.loadHotspotProtectedByProfileSets(profile);

            unencrypted[0] = this.unencryptedHotspotWasProtectedSet[profile.ordinal()].size();
            encrypted[0] = this.encryptedHotspotWasProtectedSet[profile.ordinal()].size();
        }
        finally {
            this.hotspotWasProtectedSet_lock[profile.ordinal()].unlock();
        }
    }

    /**
     * Callers hold the profile's lock. Only null slots are filled, and an empty or absent string
     * becomes "[]" so Gson returns an empty set instead of null.
     */
    private void loadHotspotProtectedByProfileSets(final CgProfile profile) {

        if (this.unencryptedHotspotWasProtectedSet[profile.ordinal()] == null) {

            String temp = this.profileToPreferenceMap.get(profile).getString("protected_hotspots.unencrypted", "");
            if (temp.isEmpty()) {
                temp = "[]";
            }

            // The raw set class means element types are whatever Gson maps each JSON value to,
            // strings for JSON strings.
            this.unencryptedHotspotWasProtectedSet[profile.ordinal()] = this.gson.fromJson(temp,ConcurrentSkipListSet.class);
        }

        if (this.encryptedHotspotWasProtectedSet[profile.ordinal()] == null) {

            String temp = this.profileToPreferenceMap.get(profile).getString("protected_hotspots.encrypted", "");
            if (temp.isEmpty()) {
                temp = "[]";
            }

            this.encryptedHotspotWasProtectedSet[profile.ordinal()] = this.gson.fromJson(temp,ConcurrentSkipListSet.class);
        }
    }

    /**
     * Creates a lock for every CgProfile constant up front, so any ordinal index finds a lock.
     */
    private ReentrantLock[] initHotspotWasProtectedSetLock() {

        final int profile_count = CgProfile.values().length;
        ReentrantLock []ret = new ReentrantLock[profile_count];

        for (int i = 0; i < profile_count; ++i) {
            ret[i] = new ReentrantLock();
        }

        return ret;
    }

    public void setConnectionSource(final MixpanelConnectionSource analyticsConnectionSource) {
        this.applicationPreference.edit().putString(this.LAST_CONNECTION_SOURCE, analyticsConnectionSource.name()).commit();
    }

    public MixpanelConnectionSource getConnectionSource() {

        // Returns null if no source was saved or if the saved name matches no constant.
        return toEnum(MixpanelConnectionSource.class, this.applicationPreference.getString(this.LAST_CONNECTION_SOURCE, null));
    }

    /**
     * Writes when overwrite is set or the existing file is at most 500 bytes. File.length() is 0
     * for a missing file, so a missing file is always written. A larger existing file with
     * overwrite false is left as is, and true is returned.
     */
    private boolean writeFile(File outFile, String content, boolean overwrite) {

        if (overwrite || outFile.length() <= 500) {

            FileWriter filewriter = null;
            try {
                // FileWriter encodes with the platform default charset. Any write failure returns
                // false, and close errors are ignored.
                filewriter = new FileWriter(outFile);

                filewriter.write(content);
                filewriter.flush();
            }
            catch(Exception e) {
                return false;
            }
            finally {
                try {

                    if (filewriter != null) { filewriter.close(); }
                } catch (Exception e) {
                    /* ignore */
                }
            }
        }
        return true;
    }

    /**
     * Finds the constant whose name() equals value exactly. Null, empty, unmatched or
     * reflection-failing input returns null instead of throwing as Enum.valueOf would, so
     * "AUTOMATIC" matches AUTOMATIC but "automatic" gives null.
     */
    private <T extends Enum> T toEnum(final Class<T> enumClass, final String value)
    {
        if (value == null || value.isEmpty()) {
            return null;
        }

        T[] values;

        try {
            // values() is the static method every enum has, so invoke is called with a null
            // receiver.
            Method method = enumClass.getDeclaredMethod("values");
            method.setAccessible(true);
            values = (T[]) method.invoke(null);
        } catch (Exception e) {
            return null;
        }

        for (T e : values) {
            if (value.equals(e.name())) {
                return e;
            }
        }

        return null;
    }
}
