/*
 * Maps each settings getter and setter one-to-one onto PersistentDataManager, so the manager holds
 * the only copy of these values and this class keeps no state beyond the reference. The secure and
 * unsecure default hotspot actions share one pair of manager accessors, selected by a boolean.
 */
package de.quavera.dravelio.data.deprecated;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;

import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.model.CgHotspot;

/**
 * {@link SettingsRepository} implementation.
 * Stores using {@link PersistentDataManager}
 * Deprecated.
 */
@Deprecated
public class PersistentDataSettingsStore implements SettingsRepository {

    private final PersistentDataManager persistentDataManager;

    public PersistentDataSettingsStore(PersistentDataManager persistentDataManager) {
        this.persistentDataManager = persistentDataManager;
    }

    @NonNull
    @Override
    public CgHotspot.Action getDefaultSecureHotspotAction() {
        // true selects the secure-network default; the unsecure methods below pass false to the
        // same accessor.
        return persistentDataManager.getDefaultHotspotAction(true);
    }

    @Override
    public void setDefaultSecureHotspotAction(CgHotspot.Action action) {
        // Writes the slot that getDefaultSecureHotspotAction reads, because both pass true.
        persistentDataManager.setDefaultHotspotAction(true, action);
    }

    @NonNull
    @Override
    public CgHotspot.Action getDefaultUnsecureHotspotAction() {
        return persistentDataManager.getDefaultHotspotAction(false);
    }

    @Override
    public void setDefaultUnsecureHotspotAction(CgHotspot.Action action) {
        // Writes the slot that getDefaultUnsecureHotspotAction reads, because both pass false.
        persistentDataManager.setDefaultHotspotAction(false, action);
    }

    @Override
    public boolean getUseRandomPort() {
        return persistentDataManager.getUseRandomPort();
    }

    @Override
    public void setUseRandomPort(boolean useRandomPort) {
        persistentDataManager.setUseRandomPort(useRandomPort);
    }

    @Override
    public boolean getUseTCP() {
        return persistentDataManager.getUseTCP();
    }

    @Override
    public void setUseTCP(boolean useTCP) {
        persistentDataManager.setUseTCP(useTCP);
    }

    @NonNull
    @Override
    public CgApiCommunicator.System getServiceVersion() {
        return persistentDataManager.getServiceVersion();
    }

    @Override
    public void setServiceVersion(CgApiCommunicator.System serviceType) {
        // The value written here is the one getServiceVersion returns, since both go through the
        // manager.
        persistentDataManager.setServiceVersion(serviceType);
    }

    @Override
    public boolean getMixpanelEnabled() {
        return persistentDataManager.getMixPanelEnabled();
    }

    @Override
    public void setMixpanelEnabled(boolean enabled) {
        persistentDataManager.setMixPanelEnabled(enabled);
    }

    @Override
    public boolean getInstabugEnabled() {
        return persistentDataManager.getInstabugEnabled();
    }

    @Override
    public void setInstabugEnabled(boolean enabled) {
        persistentDataManager.setInstabugEnabled(enabled);
    }

    @Override
    public boolean isHotspotProtectionEnabled() {
        // Hotspot protection maps onto the manager's automatic Wi-Fi protection flag, so this
        // getter and setHotspotProtectionEnabled share that single value.
        return persistentDataManager.isAutomaticWiFiProtectionEnabled();
    }

    @Override
    public void setHotspotProtectionEnabled(boolean enabled) {
        persistentDataManager.setAutomaticWiFiProtectionEnabled(enabled);
    }

    /**
     * Calls are accepted and do nothing, so callers can invoke it on this store without a guard.
     */
    @Override
    public void saveDebugLog() {
        // Intentionally empty.
    }
}
