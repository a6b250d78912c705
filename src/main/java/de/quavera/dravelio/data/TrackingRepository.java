/*
 * Declares persistence for attribution values (campaign and media source) and a snapshot of the
 * most recent VPN connection. The snapshot covers where the connection was started, its target
 * type, its features, the target item, the profile and the API service status. Each value has a
 * setter and a matching getter, so callers write values at one point and read them back later.
 */
package de.quavera.dravelio.data;

import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServiceStatus;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

import org.json.JSONObject;

/**
 * Hold data which can be tracked.
 */

public interface TrackingRepository {

    void setCampaign(String campaign);

    String getCampaign();

    void setMediaSource(String mediaSource);

    String getMediaSource();

    void setLastConnectionSource(ConnectionSource connectionSource);

    ConnectionSource getLastConnectionSource();

    void setLastConnectionTargetType(VpnConnection.ConnectionTargetType connectionTargetType);

    VpnConnection.ConnectionTargetType getLastConnectionTargetType();

    void setLastConnectionFeatures(CgApiFeature.Feature[] features);

    CgApiFeature.Feature[] getLastConnectionFeatures();

    void setLastConnectionTargetData(Object targetItem);

    Object getLastConnectionTargetData();

    void setLastConnectionProfile(CgProfile cgProfile);

    CgProfile getLastConnectionProfile();

    /**
     * The status goes in as a CgApiServiceStatus but comes back only as a raw JSONObject, so
     * readers get JSON rather than a status object.
     */
    void setStatus(CgApiServiceStatus status);

    JSONObject getStatus();

}
