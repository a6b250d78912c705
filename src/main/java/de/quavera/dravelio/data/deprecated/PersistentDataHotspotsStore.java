/*
 * Exposes the Wi-Fi hotspot records kept by PersistentDataManager as a repository and adds lookups
 * by situation. The last connected network comes from the manager; the current one comes from
 * WifiHelper's active configuration. When a looked-up SSID has no saved record, a CgHotspot is
 * built on the spot with a default action for its security flag and returned without being saved.
 * SettingsRepository supplies those defaults for the current network.
 */
package de.quavera.dravelio.data.deprecated;

import android.net.wifi.WifiConfiguration;
import androidx.annotation.Nullable;

import de.quavera.dravelio.data.HotspotsRepository;
import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.utils.WifiHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * {@link de.quavera.dravelio.data.HotspotsRepository} implementation
 * uses {@link PersistentDataManager}
 * Deprecated.
 */
@Deprecated
public class PersistentDataHotspotsStore implements HotspotsRepository<SituationType> {

    private PersistentDataManager persistentDataManager;
    private WifiHelper mWifiHelper;
    private SettingsRepository mSettings;

    public PersistentDataHotspotsStore(PersistentDataManager persistentDataManager, WifiHelper wifiHelper, SettingsRepository settings) {
        this.persistentDataManager = persistentDataManager;
        this.mWifiHelper = wifiHelper;
        this.mSettings = settings;
    }

    @Override
    public List<CgHotspot> getHotspots() {
        // Copies the manager's map values into a new list, so adding to or removing from the
        // result leaves the map's entries unchanged; the hotspot objects themselves are shared.
        return new LinkedList<>(persistentDataManager.getHotspotMap().values());
    }

    @Nullable
    @Override
    public CgHotspot getHotspot(String SSID) {
        return persistentDataManager.getHotspot(SSID);
    }

    @Override
    public void saveHotspot(CgHotspot hotspot) {
        // Only the SSID, the security flag and the action are passed on; hotspot must be non-null.
        persistentDataManager.updateHotspot(hotspot.getSsid(), hotspot.isSecure(), hotspot.getAction());
    }

    @Override
    public void deleteHotspot(String SSID) {
        persistentDataManager.removeHotspot(SSID);
    }

    @Nullable
    @Override
    public CgHotspot getHotspotForSituation(SituationType situation) {
        switch (situation) {
            case LAST_CONNECTED:
                // A null SSID means no last hotspot was recorded, and the method returns null.
                String lastConnectedHotspotSSID = persistentDataManager.getLastHotspotSSID();
                if (lastConnectedHotspotSSID != null) {
                    CgHotspot hotspot = getHotspot(lastConnectedHotspotSSID);
                    if (hotspot == null) {
                        boolean isLastConnectedHotspotSecure = persistentDataManager.getLastHotspotIsSecure();
                        // The default action comes from PersistentDataManager.getInstance(), keyed
                        // by the saved security flag; the record built here is not persisted.
                        hotspot = new CgHotspot(lastConnectedHotspotSSID, isLastConnectedHotspotSecure, PersistentDataManager.getInstance().getDefaultHotspotAction(isLastConnectedHotspotSecure));
                    }
                    return hotspot;
                } else {
                    return null;
                }
            case CURRENT_CONNECTED:
                // A null configuration, or a null or empty SSID, means there is no usable current
                // network, and null is returned.
                WifiConfiguration configuration = mWifiHelper.getCurrentWifi();
                if (configuration != null) {
                    String SSID = mWifiHelper.getSSID(configuration);
                    if (SSID != null && !SSID.isEmpty()) {
                        CgHotspot hotspot = getHotspot(SSID);
                        if (hotspot == null) {
                            boolean isSecure = mWifiHelper.isSecure(configuration);
                            // An unsaved network takes the settings default for its security. For
                            // example, an unknown network that is not secure gets
                            // getDefaultUnsecureHotspotAction().
                            CgHotspot.Action action = (isSecure ?
                                    mSettings.getDefaultSecureHotspotAction() :
                                    mSettings.getDefaultUnsecureHotspotAction());

                            hotspot = new CgHotspot(SSID, isSecure, action);

                        }
                        return hotspot;
                    }
                }
                return null;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    @Override
    public void saveHotspotForSituation(SituationType situation, CgHotspot hotspot) {
        switch (situation) {
            case LAST_CONNECTED:
                // LAST_CONNECTED saves the hotspot's fields and then continues into the
                // LAST_DISCONNECTED step, so both manager calls run; hotspot must be non-null on
                // this path.
                persistentDataManager.updateHotspot(hotspot.getSsid(), hotspot.isSecure(), hotspot.getAction());
                // falls through
            case LAST_DISCONNECTED:
                // LAST_DISCONNECTED on its own never reads the hotspot argument, so null is
                // accepted here.
                persistentDataManager.setLastDisconnectedHotspot();
                break;
            default:
                // Other situations are ignored without error.
                break;
        }
    }

    @Override
    public void removeHotspotFromSituation(SituationType situation) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
