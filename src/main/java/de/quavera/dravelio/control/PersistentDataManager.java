/*
 * Static helpers that keep the app's persisted state in three private SharedPreferences files: app
 * settings (flags, client id, CA hash, registration id, trusted hotspots), API settings written
 * from server JSON, and a credentials file handed straight to callers. Most getters pass a default
 * for an absent key, so each flag has a fixed fallback. Setters open an editor, write one key and
 * call apply(), which updates the in-memory store at once and writes to disk in the background.
 * Trusted hotspots are stored as a string set of JSON objects, so saving or removing one hotspot
 * reloads, rebuilds and rewrites the whole set. Certificate and key files are resolved under the
 * app's private files directory.
 */
package de.quavera.dravelio.control;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import de.quavera.dravelio.model.CgHotspot;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common interface for all saved information.
 */
public abstract class PersistentDataManager {

    /**
     * System mode codes; getSystem returns one of them, and setSystem stores whatever int it is
     * given under the system key.
     */
    public static final int BETA = 0;
    public static final int LIVE = 1;
    public static final int DEV = 2;
    private static final int MODE = BETA;
    private static final String TAG = PersistentDataManager.class.getSimpleName();
    /**
     * Names of the three SharedPreferences files; most constants below are keys inside them, a few
     * are file names.
     */
    private final static String APP_SETTINGS = "appSettings";
    private final static String API_SETTINGS = "apiSettings";
    private final static String CREDENTIALS = "credentials";
    private final static String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Used both as the preference key for the stored CA hash and as the file name returned by
     * getCaFile.
     */
    private final static String KEY_CA_HASH = "ca.crt";
    public final static String KEY_CA_FILE = "caFile";
    public final static String KEY_CERT_FILE = "certFile";
    public final static String KEY_KEY_FILE = "keyFile";
    private final static String KEY_USER_CERT = "user.crt";
    private final static String KEY_KEY = "user.key";
    private final static String KEY_LAST_LOG_ID = "lastDebugLogId";
    private final static String KEY_CID = "cid";
    private final static String KEY_REG_ID = "registration_id";
    private final static String KEY_USERINFOS = "userinfos";
    private final static String KEY_SYSTEM = "system";
    public final static String KEY_TOKEN = "token";
    public final static String KEY_SECRET = "secret";
    public static final String FILE_CONFIG = "DraveLio_Config.ovpn";
    public static final String FILE_AUTH = "DraveLio_Config.auth";
    private final static String SHOW_WARNING_WHEN_CONNECT_VIA_MOBILE = "connectViaMobileDataAskAgain";
    private final static String LAST_SEEN_WIFI = "lastSeenWifFi";
    private final static String NETWORK_DIALOG_SHOWN = "networkDialogShown";
    private final static String PREFER_TCP = "preferTcp";
    private final static String PREFER_POPUPS = "preferPopUps";
    private final static String LAST_APP_VERSION = "lastAppVersion";
    private final static String TRUSTED_NETWORKS = "trustedNetworks";
    private final static String VPN_ERROR_DIALOG_SHOWING = "VPNErrorDialogShowing";
    private final static String ENABLE_DEBUGGING = "enableDebugging";
    private final static String NOTIFY_ON_DISCONNECT = "notifyOnDisconnect";
    private final static String WLAN_DETECTION = "wifiDetection";
    private final static String SYSTEM_CHANGED_BY_USER = "systemChangedByUser";
    private final static String DIRTY_FLAG = "dirtyFlag";


    /**
     * getSharedPreferences returns one cached instance per name, so repeated calls through these
     * accessors share the same object and see each other's applied writes at once.
     */
    private static SharedPreferences getApiSettings(Context applicationContext) {
        return applicationContext.getSharedPreferences(API_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Public, unlike the other two accessors, so callers read and write the credentials file
     * directly.
     */
    public static SharedPreferences getCredentials(Context applicationContext) {
        return applicationContext.getSharedPreferences(CREDENTIALS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getAppSettings(Context applicationContext) {
        return applicationContext.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored client id, but generates and persists a new one when the key is missing
     * or when the stored value equals the string 2147483647, which is treated as unusable.
     */
    public static String getCid(Context applicationContext) {
        SharedPreferences settings = getAppSettings(applicationContext);
        String id;

        if (settings.contains(KEY_CID)) {
            id = settings.getString(KEY_CID, null);
            if (id != null) {
                if (id.equals("2147483647")) {
                    id = generateCid(applicationContext);
                }
            }
        } else {
            id = generateCid(applicationContext);
        }
        return id;
    }

    /**
     * Builds a device-bound text, hashes it to 32 lowercase hex characters with MD5 and stores it
     * under the cid key, so later getCid calls reuse it instead of regenerating.
     */
    private static String generateCid(Context applicationContext) {
        String id = "";
        try {

            // Permissions are checked against those the manifest requests, not those granted at
            // runtime.
            PackageInfo pi = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
            boolean permReadPhone = false;
            boolean permWifiState = false;
            if (permissions != null) {
                for (String perm : permissions) {
                    if (perm.equals(Manifest.permission.ACCESS_WIFI_STATE)) {
                        permWifiState = true;
                    }
                    if (perm.equals(Manifest.permission.READ_PHONE_STATE)) {
                        permReadPhone = true;
                    }
                }
            }
            String android_id = Settings.Secure.getString(applicationContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // this ANDROID_ID value is shared by many devices, so it is not used as an identifier
            if (!"9774d56d682e549c".equals(android_id)) {
                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID yields the same UUID
                // text on every run.
                id += UUID.nameUUIDFromBytes(android_id.getBytes("utf8"));
            } else {
                if (permReadPhone) {
                    // Reached only when the manifest requests READ_PHONE_STATE; the device id
                    // feeds a name-based UUID the same way ANDROID_ID does above.
                    final TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                    final String tmDevice = tm.getDeviceId();
                    id += UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
                } else {
                    // With no other source a random UUID is used; the resulting id stays stable
                    // only because it is hashed and persisted below.
                    id += UUID.randomUUID();
                }
            }
            if (permWifiState) {
                WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wInfo = wifiManager.getConnectionInfo();
                String macAddress = wInfo.getMacAddress();
                // The MAC text is appended after the UUID, so both parts feed the hash.
                id += macAddress;
            }
        } catch (PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
            // On these failures the id keeps whatever parts were appended so far and still goes
            // through hashing and storage.
            e.printStackTrace();
        }

        try {
            // getBytes without a charset uses the platform default, which on Android is UTF-8.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(id.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps the signed byte to 0..255 before formatting: byte -1
                // becomes 255 and prints ff, byte 10 prints a and is padded to 0a, so the 16
                // digest bytes give 32 characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            id = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Fallback id is the decimal String.hashCode of the raw text, which may be negative.
            id = String.valueOf(id.hashCode());
        }

        SharedPreferences settings = getAppSettings(applicationContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_CID, id);
        editor.apply();

        return id;
    }


    /**
     * Returns the text built by storeUserInfo, or null if it was never stored.
     */
    public static String getUserInfo(Context applicationContext) {
        SharedPreferences settings = getAppSettings(applicationContext);
        return settings.getString(KEY_USERINFOS, null);
    }

    /**
     * A stored value overrides the default that getSystem would otherwise derive.
     */
    public static void setSystem(Context context, int system) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_SYSTEM, system);
        editor.apply();
    }

    /**
     * The key, CA and certificate files all sit in the app's private files directory; these
     * methods only build the File paths and create nothing on disk.
     */
    public static File getKeyFile(Context context) {
        return new File(context.getFilesDir(), KEY_KEY);
    }

    public static File getCaFile(Context context) {
        return new File(context.getFilesDir(), KEY_CA_HASH);
    }

    public static File getCertFile(Context context) {
        return new File(context.getFilesDir(), KEY_USER_CERT);
    }


    /**
     * Removes only the preference entry; the ca.crt file returned by getCaFile is left as it is.
     */
    public static void deleteCaHash(Context context) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(KEY_CA_HASH);
        editor.apply();
    }

    /**
     * Returns the hash written by setCaHash, or null when none is stored.
     */
    public static String getCaHash(Context context) {
        SharedPreferences settings = getAppSettings(context);
        return settings.getString(KEY_CA_HASH, null);
    }

    /**
     * Copies every API setting into a flat JSON object; the cast assumes string values, which
     * holds for entries written by setWebSetting.
     */
    public static JSONObject getWebSettingsJson(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        SharedPreferences settings = getApiSettings(context);
        Map<String, String> apiSettings = (Map<String, String>) settings.getAll();
        for (int i = 0; i < apiSettings.size(); i++) {
            String key = (String) apiSettings.keySet().toArray()[i];
            json.put(key, apiSettings.get(key));
        }
        return json;
    }


    /**
     * Stores one API setting taken from params.settingname and params.settingvalue, e.g.
     * {"params":{"settingname":"a","settingvalue":"b"}} stores key a with value b in the API
     * settings file.
     */
    public static void setWebSetting(Context context, JSONObject json) throws JSONException {
        SharedPreferences settings = getApiSettings(context);
        JSONObject params = null;
        String key = null;
        String value = null;
        if (json.has("params")) {
            params = json.getJSONObject("params");
        }
        if (params != null) {
            key = params.getString(params.has("settingname") ? "settingname" : "");
            value = params.getString(params.has("settingvalue") ? "settingvalue" : "");
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Builds one summary string from params.id and params.user_name, e.g. id 7 and user_name u1
     * give "id:7, username:u1"; only a user_name gives ", username:u1", and with no params the
     * stored value is the empty string, not null.
     */
    public static void storeUserInfo(Context context, JSONObject json) throws JSONException {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();

        String userinfos = "";
        if (json.has("params")) {
            JSONObject params = json.getJSONObject("params");
            if (params.has("id")) {
                userinfos += "id:" + params.getString("id");
            }
            if (params.has("user_name")) {
                userinfos += ", username:" + params.getString("user_name");
            }
        }
        editor.putString(KEY_USERINFOS, userinfos);
        editor.apply();
    }

    public static void setCaHash(Context context, String accessHash) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_CA_HASH, accessHash);
        editor.apply();
    }

    /**
     * Stores the server-returned log id and shows a long Toast, so it must run on a thread with a
     * Looper, normally the main thread.
     */
    public static void storeLogId(Context context, String serverResult) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LAST_LOG_ID, serverResult);
        editor.apply();
        Toast.makeText(context, "Log gesendet. ID(" + serverResult + ") in Zwischenablage kopiert.", Toast.LENGTH_LONG).show();
    }

    public static String getLogId(Context context) {
        return getAppSettings(context).getString(KEY_LAST_LOG_ID, null);
    }

    /**
     * Returns the stored mode; the default comes from the literal "live", which contains neither
     * "dev" nor "beta", so with nothing stored the result is LIVE (1).
     */
    public static int getSystem(Context context) {
        SharedPreferences settings = getAppSettings(context);
        int mode;
        if ("live".contains("dev")) {
            mode = DEV;
        } else if ("live".contains("beta")) {
            mode = BETA;
        } else {
            mode = LIVE;
        }
        return settings.getInt(KEY_SYSTEM, mode);
    }


    /**
     * @param context application context.
     * @return Registration ID, or empty string if there is not one
     */

    public static String getRegistrationId(Context context) {
        // A stored empty string counts as no registration; a null value falls through to the
        // version check below.
        SharedPreferences prefs = getAppSettings(context);
        String registrationId = prefs.getString(KEY_REG_ID, null);
        if (registrationId != null && registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // When no version was stored it defaults to Integer.MIN_VALUE, which differs from a real
        // version code, so the method returns the empty string.
        int currentVersion = getAppVersionCode(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Saves the id and the current version code in one apply, which is what lets getRegistrationId
     * accept the id until the version code changes.
     */
    public static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getAppSettings(context);
        int appVersion = getAppVersionCode(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(KEY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Returns Integer.MIN_VALUE when the package lookup fails; the failure is also recorded
     * through DebugLog.
     */
    public static int getAppVersionCode(Context context) {
        int version = Integer.MIN_VALUE;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
        return version;
    }

    /**
     * String concatenation turns a null versionName into the text "null"; on lookup failure the
     * empty string is returned.
     */
    public static String getAppVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version += pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Writes the dump from getAppSettingsString to the info log.
     */
    public static void printSettings(Context context) {
        Log.i(TAG, getAppSettingsString(context));
    }

    /**
     * Renders the API and app settings as two brace-wrapped blocks with one tab-indented line per
     * entry, such as "preferTcp":"true"; values pass through string concatenation, so booleans,
     * ints and string sets print in their toString form.
     */
    public static String getAppSettingsString(Context context) {
        StringBuilder logString = new StringBuilder();
        logString.append("API Settings:").append("\n").append("{").append("\n");
        Map apiSettings = getApiSettings(context).getAll();
        for (int i = 0; i < apiSettings.size(); i++) {
            String key = "" + apiSettings.keySet().toArray()[i];
            String value = "" + apiSettings.get(key);
            logString.append("\t\"").append(key).append("\":\"").append(value).append("\"\n");
        }
        logString.append("}").append("\n");

        logString.append("App Settings:").append("\n").append("{").append("\n");
        Map appSettings = getAppSettings(context).getAll();
        for (int i = 0; i < appSettings.size(); i++) {
            String key = "" + appSettings.keySet().toArray()[i];
            String value = "" + appSettings.get(key);
            logString.append("\t\"").append(key).append("\":\"").append(value).append("\"\n");
        }
        logString.append("}");
        return logString.toString();
    }

    private static void appendList(Map<String, String> toAppend, StringBuilder logString) {
        for (int i = 0; i < toAppend.size(); i++) {
            String key = (String) toAppend.keySet().toArray()[i];
            Object value = toAppend.get(key);
            logString.append("\n");
            logString.append(key + ": " + value.toString());
        }
    }

    /*
     * ===============================================
     * Wlans
     * ===============================================
     */


    public static List<CgHotspot> loadHotspotList(Context context) {
        // Never returns null: an empty list when the key is absent or the set is null, otherwise
        // one CgHotspot per stored JSON string; entries that fail to parse are logged and skipped,
        // and order follows the set's iteration order rather than save order.
        SharedPreferences settings = getAppSettings(context);
        List<CgHotspot> list = null;
        if (settings.contains(TRUSTED_NETWORKS)) {
            list = new ArrayList<>();
            Set<String> stringSet = settings.getStringSet(TRUSTED_NETWORKS, null);
            if (stringSet != null)
                for (String jstring : stringSet) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        CgHotspot cgHotspot = new CgHotspot(json, context);
                        list.add(cgHotspot);
                    } catch (JSONException e) {
                        DebugLog.addException(e, context);
                        e.printStackTrace();
                    }
                }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Replaces every stored hotspot equal to wlan by CgHotspot.equals, since the loop does not
     * stop at the first match, or appends wlan if none matched, then serializes the whole list and
     * writes it back.
     */
    public static void saveHotspot(Context context, CgHotspot wlan) {
        SharedPreferences settings = getAppSettings(context);
        List<CgHotspot> hlist = loadHotspotList(context);
        if (hlist == null)
            hlist = new ArrayList<>();
        boolean overwritten = false;
        for (int i = 0; i < hlist.size(); i++) {
            if (hlist.get(i).equals(wlan)) {
                hlist.set(i, wlan);
                overwritten = true;
            }
        }
        if (!overwritten)
            hlist.add(wlan);
        // A fresh set is written instead of the one from getStringSet, since the framework
        // requires that returned set not be modified; identical JSON strings collapse to one
        // entry.
        Set<String> jsonSet = new HashSet<>();
        for (CgHotspot cgHotspot : hlist) {
            JSONObject j = cgHotspot.createJson();
            jsonSet.add(j.toString());
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(TRUSTED_NETWORKS, jsonSet);
        editor.apply();
    }


    /**
     * Rewrites the trusted set without any hotspot equal to cgHotspot, and resets the last seen
     * wifi to the empty string when it holds the removed hotspot's SSID.
     */
    public static void removeHotspotFromList(Context context, CgHotspot cgHotspot) {
        SharedPreferences settings = getAppSettings(context);
        List<CgHotspot> hotpsotList = loadHotspotList(context);
        Set<String> jsonSet = new HashSet<>();
        for (CgHotspot hotspot : hotpsotList) {
            if (!hotspot.equals(cgHotspot)) {
                JSONObject j = hotspot.createJson();
                jsonSet.add(j.toString());
            }
        }
        if (cgHotspot.getSsid().equals(PersistentDataManager.getLastSeenWifi(context)))
            PersistentDataManager.saveLastSeenWifi(context, "");


        Log.d(TAG + ".removeHotspotFromList", "removed entry: " + cgHotspot.toString());
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(TRUSTED_NETWORKS, jsonSet);
        editor.apply();
    }


    /**
     * Defaults to true, so the mobile data warning keeps showing until
     * setShowHintForConnectViaMobileData stores false.
     */
    public static boolean askAgainForConnectViaMobileData(Context context) {
        return getAppSettings(context).getBoolean(SHOW_WARNING_WHEN_CONNECT_VIA_MOBILE, true);
    }

    public static void setShowHintForConnectViaMobileData(Context context, boolean show) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SHOW_WARNING_WHEN_CONNECT_VIA_MOBILE, show);
        editor.apply();
    }

    /**
     * Defaults to false when never set.
     */
    public static boolean doPreferTcp(Context context) {
        return getAppSettings(context).getBoolean(PREFER_TCP, false);
    }

    public static void setPreferTcp(Context context, boolean preferTcp) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREFER_TCP, preferTcp);
        editor.apply();
    }

    /**
     * Defaults to true when never set.
     */
    public static boolean doPreferPopUps(Context context) {
        return getAppSettings(context).getBoolean(PREFER_POPUPS, true);
    }

    public static void setPreferPopUps(Context context, boolean preferPopUps) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREFER_POPUPS, preferPopUps);
        editor.apply();
    }

    /**
     * Defaults to true, so detection is on until explicitly disabled.
     */
    public static boolean isWlanDetectionEnabled(Context context) {
        return getAppSettings(context).getBoolean(WLAN_DETECTION, true);
    }

    public static void setWlanDetectionEnabled(Context context, boolean enabled) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(WLAN_DETECTION, enabled);
        editor.apply();
    }

    public static void setSystemSetByUser(Context context, boolean byUser) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SYSTEM_CHANGED_BY_USER, byUser);
        editor.apply();
    }


    /**
     * Read back by getDirtyFlag, which returns false when nothing was stored.
     */
    public static void setDirtyFlag(Context context, boolean dirty) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(DIRTY_FLAG, dirty);
        editor.apply();

    }

    public static boolean getDirtyFlag(Context context) {
        SharedPreferences settings = getAppSettings(context);
        return settings.getBoolean(DIRTY_FLAG, false);
    }

    /**
     * Returns the empty string when none was saved; removeHotspotFromList also writes the empty
     * string here.
     */
    public static String getLastSeenWifi(Context context) {
        SharedPreferences settings = getAppSettings(context);
        return settings.getString(LAST_SEEN_WIFI, "");
    }

    public static void saveLastSeenWifi(Context context, String wifiSSID) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_SEEN_WIFI, wifiSSID);
        editor.apply();
    }

    /**
     * A persisted flag rather than live UI state: a value left true survives a process restart
     * until setHotspotDialogShowing clears it.
     */
    public static boolean isHotspotDialogShowing(Context applicationContext) {
        return getAppSettings(applicationContext).getBoolean(NETWORK_DIALOG_SHOWN, false);
    }

    public static void setHotspotDialogShowing(Context context, boolean state) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NETWORK_DIALOG_SHOWN, state);
        editor.apply();
    }

    /**
     * Same persisted-flag behaviour as the hotspot dialog flag, defaulting to false.
     */
    public static boolean isVPNErrorDialogShowing(Context applicationContext) {
        return getAppSettings(applicationContext).getBoolean(VPN_ERROR_DIALOG_SHOWING, false);
    }

    public static void setVPNErrorDialogShowing(Context context, boolean state) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(VPN_ERROR_DIALOG_SHOWING, state);
        editor.apply();
    }

    /**
     * Returns the empty string when no version was saved.
     */
    public static String getLastAppVersion(Context context) {
        SharedPreferences settings = getAppSettings(context);
        return settings.getString(LAST_APP_VERSION, "");
    }

    public static void saveLastAppVersion(Context context, String appVersion) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_APP_VERSION, appVersion);
        editor.apply();
    }

    public static void enableDebugLogging(Context context, boolean checked) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(ENABLE_DEBUGGING, checked);
        editor.apply();
    }

    /**
     * Debug logging and disconnect notifications both default to false.
     */
    public static boolean isDebugLoggingEnabled(Context context) {
        return getAppSettings(context).getBoolean(ENABLE_DEBUGGING, false);
    }

    public static void setNotifyOnDisconnect(Context context, boolean checked) {
        SharedPreferences settings = getAppSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOTIFY_ON_DISCONNECT, checked);
        editor.apply();
    }
    public static boolean shouldNotifyOnDisconnect(Context context) {
        return getAppSettings(context).getBoolean(NOTIFY_ON_DISCONNECT, false);
    }
}
