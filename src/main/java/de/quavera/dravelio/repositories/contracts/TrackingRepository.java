/*
 * Declares storage for values used when tracking connections: the service status, the source,
 * profile, target type, target data and features of the last connection, and the campaign and
 * media source strings.
 */
package de.quavera.dravelio.repositories.contracts;

import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServiceStatus;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

import org.json.JSONObject;

public interface TrackingRepository {

    void setStatus(CgApiServiceStatus status);

    /**
     * The status is stored as a CgApiServiceStatus but read back as a JSONObject.
     */
    JSONObject getStatus();

    void setLastConnectionSource(ConnectionSource connectionSource);

    ConnectionSource getLastConnectionSource();

    void setLastConnectionProfile(CgProfile profile);

    CgProfile getLastConnectionProfile();

    void setLastConnectionTargetType(VpnConnection.ConnectionTargetType targetType);

    VpnConnection.ConnectionTargetType getLastConnectionTargetType();

    /**
     * Target data is an untyped Object, so any value can be stored and callers cast it on read.
     */
    void setLastConnectionTargetData(Object data);

    Object getLastConnectionTargetData();

    void setLastConnectionFeatures(CgApiFeature.Feature[] features);

    CgApiFeature.Feature[] getLastConnectionFeatures();

    void setCampaign(String campaign);

    String getCampaign();

    void setMediaSource(String mediaSource);

    String getMediaSource();
}
