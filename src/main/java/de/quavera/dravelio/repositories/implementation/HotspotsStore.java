/*
 * Stores Wi-Fi hotspot records and several hotspot-related flags in one SharedPreferences
 * instance. Hotspot records live under a single key as a JSON object keyed by SSID. Every read
 * parses the whole map anew, and every write loads it, changes one entry and serializes the whole
 * map back, so no in-memory copy is kept between calls. Situation lookups take an SSID either from
 * the currently connected Wi-Fi through WifiHelper or from the stored last-connected keys. They
 * prefer the saved record and otherwise build an unsaved one whose action comes from the settings
 * default for secure or open networks. Dialog state, the last disconnected hotspot and the last
 * asked hotspot are kept as separate plain keys.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.quavera.dravelio.helper.WifiHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

class HotspotsStore implements HotspotsRepository<SituationType> {
    private static final String TAG = HotspotsStore.class.getSimpleName();

    private static final String HOTSPOT_DIALOG_STARTED = "hotspot_dialog.started";
    private static final String HOTSPOT_DIALOG_SSID = "hotspot_dialog.ssid";
    private static final String HOTSPOT_DIALOG_SECURE = "hotspot_dialog.secure";
    /**
     * Key of the JSON object that maps each SSID to its serialized CgHotspot; only saveHotspotMap
     * writes it.
     */
    private static final String HOTSPOT_MAP = "hotspotList";
    private static final String LAST_HOTSPOT_SSID = "profile_wifi.last.ssid";
    private static final String LAST_HOTSPOT_IS_SECURE = "profile_wifi.last.secure";

    private static final String LAST_DISCONNECTED_Hotspot_SSID = "lastDisconnectedWifi.SSID";
    private static final String LAST_DISCONNECTED_Hotspot_time = "lastDisconnectedWifi.time";
    private static final String LAST_ASKED_Hotspot_SSID = "lastAskedWifi.SSID";

    private final SharedPreferences applicationPreferences;
    private final SettingsRepository mSettings;
    private final WifiHelper mWifiHelper;
    private final Gson gson;

    HotspotsStore(Gson gson, SharedPreferences applicationPreferences, SettingsRepository settingsRepository, WifiHelper wifiHelper) {
        this.gson = gson;
        this.applicationPreferences = applicationPreferences;
        this.mSettings = settingsRepository;
        this.mWifiHelper = wifiHelper;
    }

    @Override
    public List<CgHotspot> getHotspots() {
        // Copies the values into a new list, so changes to the returned list never reach storage;
        // order follows the map's iteration, not the order of saving.
        return Lists.newArrayList(getHotspotMap().values());
    }

    @Nullable
    @Override
    public CgHotspot getHotspot(String ssid) {
        // Parses the whole stored map for a single lookup; returns null when the SSID is absent or
        // the stored JSON could not be parsed.
        return getHotspotMap().get(ssid);
    }

    @Override
    public void saveHotspot(CgHotspot hotspot) {
        Map<String, CgHotspot> map = getHotspotMap();
        // The SSID is the key, so saving a hotspot whose SSID is already stored replaces the
        // earlier record.
        map.put(hotspot.getSsid(), hotspot);
        saveHotspotMap(map);
    }

    @Override
    public void deleteHotspot(String ssid) {
        Map<String, CgHotspot> map = getHotspotMap();
        // Removing an SSID that is not stored still rewrites the unchanged map.
        map.remove(ssid);
        saveHotspotMap(map);
    }

    @Nullable
    @Override
    public CgHotspot getHotspotForSituation(SituationType situation) {
        // Stays null when no Wi-Fi is connected, when WifiHelper yields no SSID, or when no
        // last-connected SSID is stored.
        CgHotspot result = null;
        switch (situation) {
            case CURRENT_CONNECTED: {
                WifiConfiguration wifiConfiguration = mWifiHelper.getCurrentWifi();
                if (wifiConfiguration != null) {
                    String ssid = mWifiHelper.getSSID(wifiConfiguration);
                    // The security flag taken from the live configuration is used only to build a
                    // new record; a saved record keeps its own stored flag.
                    boolean isSecure = mWifiHelper.isSecure(wifiConfiguration);
                    if (ssid != null) {
                        result = getHotspot(ssid);
                        if (result == null) {
                            // The record built here gets the default action for its security type
                            // and is returned without being saved.
                            result = new CgHotspot(ssid, isSecure, getDefaultHotspotAction(isSecure));
                        }
                    }
                }
                break;
            }
            case LAST_CONNECTED: {
                String ssid = applicationPreferences.getString(LAST_HOTSPOT_SSID, null);
                // Reads the pair written by saveHotspotForSituation; a missing flag reads as open
                // (false).
                boolean isSecure = applicationPreferences.getBoolean(LAST_HOTSPOT_IS_SECURE, false);
                if (ssid != null) {
                    result = getHotspot(ssid);
                    if (result == null) {
                        result = new CgHotspot(ssid, isSecure, getDefaultHotspotAction(isSecure));
                    }
                }
                break;
            }
            case SELECTED_BY_USER:
            default:
                // SELECTED_BY_USER and every other situation throw here instead of returning null.
                throw new UnsupportedOperationException("Not yet implemented");
        }
        return result;
    }

    @Override
    public void saveHotspotForSituation(SituationType situation, CgHotspot hotspot) {
        switch (situation) {
            // Only the SSID and security flag are stored, not the action; getHotspotForSituation
            // looks the action up again in the hotspot map or the defaults. Other situations store
            // nothing.
            case LAST_CONNECTED:
                applicationPreferences.edit()
                        .putString(LAST_HOTSPOT_SSID, hotspot.getSsid())
                        .putBoolean(LAST_HOTSPOT_IS_SECURE, hotspot.isSecure())
                        .apply();
                break;
            default:
                break;
        }
    }

    @Override
    public void removeHotspotFromSituation(SituationType situation) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void updateHotspot(String ssid, Boolean isSecure, CgHotspot.Action action) {
        Map<String, CgHotspot> map = getHotspotMap();
        CgHotspot hotspot = map.get(ssid);
        // An unknown SSID gets a new record; a known one is changed in place and then written back
        // with the rest of the map.
        if (hotspot == null) {
            hotspot = new CgHotspot(ssid, isSecure, action);
        } else {
            hotspot.setIsSecure(isSecure);
            hotspot.setAction(action);
        }
        map.put(hotspot.getSsid(), hotspot);
        saveHotspotMap(map);
    }

    private void updateHotspot(CgHotspot hotspot) {
        Map<String, CgHotspot> map = getHotspotMap();
        map.put(hotspot.getSsid(), hotspot);
        saveHotspotMap(map);
    }

    @Override
    public boolean isHotspotDialogStarted() {
        return applicationPreferences.getBoolean(HOTSPOT_DIALOG_STARTED, false);
    }

    @Override
    public String getHotspotDialogSSID() {
        return applicationPreferences.getString(HOTSPOT_DIALOG_SSID, null);
    }

    @Override
    public Boolean getHotspotDialogIsSecure() {
        // Returns false, not null, when no dialog has been persisted.
        return applicationPreferences.getBoolean(HOTSPOT_DIALOG_SECURE, false);
    }

    @Override
    public void persistHotspotDialog(String ssid, Boolean isSecure) {
        // All three keys go into one edit, so the started flag and the SSID and security values it
        // refers to are written together.
        applicationPreferences.edit()
                .putBoolean(HOTSPOT_DIALOG_STARTED, true)
                .putString(HOTSPOT_DIALOG_SSID, ssid)
                .putBoolean(HOTSPOT_DIALOG_SECURE, isSecure)
                .apply();
    }

    @Override
    public void clearHotspotDialog() {
        applicationPreferences.edit()
                .remove(HOTSPOT_DIALOG_STARTED)
                .remove(HOTSPOT_DIALOG_SSID)
                .remove(HOTSPOT_DIALOG_SECURE)
                .apply();
    }

    @Override
    public void clearLastDisconnectedHotspot(String[] outSSID, long[] outLastConnectedTime) {
        // Both arrays must have at least one element; they receive the stored SSID (null if none)
        // and time (-1 if none) before both keys are removed, so a second call yields null and -1.
        outSSID[0] = applicationPreferences.getString(LAST_DISCONNECTED_Hotspot_SSID, null);
        outLastConnectedTime[0] = applicationPreferences.getLong(LAST_DISCONNECTED_Hotspot_time, -1);
        applicationPreferences.edit()
                .remove(LAST_DISCONNECTED_Hotspot_SSID)
                .remove(LAST_DISCONNECTED_Hotspot_time)
                .apply();
    }

    @Override
    public String getLastAskedHotspot() {
        return applicationPreferences.getString(LAST_ASKED_Hotspot_SSID, null);
    }

    @Override
    public void setLastAskedHotspot(String ssid) {
        applicationPreferences.edit()
                .putString(LAST_ASKED_Hotspot_SSID, ssid)
                .apply();
    }

    private Map<String, CgHotspot> getHotspotMap() {
        // A missing key reads as an empty string, which skips parsing and returns an empty map.
        String mapJSON = applicationPreferences.getString(HOTSPOT_MAP, "");
        // A fresh map on every call, so callers may change it freely before passing it to
        // saveHotspotMap.
        Map<String, CgHotspot> result = new ArrayMap<>();
        if (!mapJSON.isEmpty()) {
            try {
                Type mapType = new TypeToken<Map<String, CgHotspot>>() {
                }.getType();
                result.putAll(gson.<Map<String, CgHotspot>>fromJson(mapJSON, mapType));
            } catch (Exception ex) {
                // A parse failure is logged and returns an empty map; a later save then replaces
                // the stored JSON with only the new entry, e.g. saveHotspot for SSID "A" stores a
                // map holding just "A".
                Log.e(TAG, Log.getStackTraceString(ex));
            }
        }
        return result;
    }

    private void saveHotspotMap(Map<String, CgHotspot> map) {
        try {
            String mapJSON = gson.toJson(map);
            applicationPreferences.edit().putString(HOTSPOT_MAP, mapJSON).apply();
        } catch (Exception ex) {
            // When serialization throws, nothing is written and storage keeps the previous map.
            Log.e(TAG, Log.getStackTraceString(ex));
        }
    }

    private CgHotspot.Action getDefaultHotspotAction(boolean isSecure) {
        // True selects the settings default for secure hotspots, false the default for open ones.
        return isSecure ? mSettings.getDefaultSecureHotspotAction() : mSettings.getDefaultUnsecureHotspotAction();
    }
}
