/*
 * Declares the settings contract as paired getters and setters. They cover the TCP and random-port
 * flags, hotspot protection, the default actions for secure and unsecure hotspots, the service
 * version and two further on/off flags. It also declares a request to save the debug log.
 * Implementations must not return null from the three getters marked NonNull.
 */
package de.quavera.dravelio.data;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;

import de.quavera.dravelio.model.CgHotspot;

public interface SettingsRepository {
    
    boolean getUseTCP();

    void setUseTCP(boolean useTCP);

    boolean getUseRandomPort();

    void setUseRandomPort(boolean useRandomPort);

    boolean isHotspotProtectionEnabled();

    void setHotspotProtectionEnabled(boolean enableHotspotProtection);

    @NonNull
    CgHotspot.Action getDefaultUnsecureHotspotAction();

    void setDefaultUnsecureHotspotAction(CgHotspot.Action action);

    @NonNull
    CgHotspot.Action getDefaultSecureHotspotAction();

    void setDefaultSecureHotspotAction(CgHotspot.Action action);

    @NonNull
    CgApiCommunicator.System getServiceVersion();

    void setServiceVersion(CgApiCommunicator.System cgApiSystem);

    void saveDebugLog();

    boolean getInstabugEnabled();

    void setInstabugEnabled(boolean instabugSdkEnabled);

    boolean getMixpanelEnabled();

    void setMixpanelEnabled(boolean mixpanelEnabled);
}
