/*
 * Declares storage for Wi-Fi hotspots keyed by BSSID, a per-situation hotspot slot, the last
 * hotspot asked about, and the state of a pending hotspot dialog.
 */
package de.quavera.dravelio.repositories.contracts;

import androidx.annotation.Nullable;

import de.quavera.dravelio.model.CgHotspot;

import java.util.List;

public interface HotspotsRepository<E extends Enum> {

    /**
     * Nullable: callers must handle a BSSID with no stored hotspot.
     */
    @Nullable
    CgHotspot getHotspot(String bssid);

    void deleteHotspot(String bssid);

    void saveHotspot(CgHotspot hotspot);

    void saveHotspotForSituation(E situation, CgHotspot hotspot);

    void removeHotspotFromSituation(E situation);

    @Nullable
    CgHotspot getHotspotForSituation(E situation);

    List<CgHotspot> getHotspots();

    void updateHotspot(String bssid, Boolean secureConnection, CgHotspot.Action action);

    void clearLastDisconnectedHotspot(String[] networkSSID, long[] timeTable);

    void setLastAskedHotspot(String bssid);

    String getLastAskedHotspot();

    /**
     * The dialog members persist an SSID together with a boolean flag, read them back separately
     * and clear them with one call.
     */
    boolean isHotspotDialogStarted();

    void clearHotspotDialog();

    String getHotspotDialogSSID();

    Boolean getHotspotDialogIsSecure();

    void persistHotspotDialog(String ssid, Boolean isOpen);
}
