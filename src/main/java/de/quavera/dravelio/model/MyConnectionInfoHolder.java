/*
 * Collects, field by field, the details of one connection as the code making it learns them. Each
 * setter overwrites one private field with the value it is given, with no check, so a later call
 * replaces an earlier one and a null is stored as given. Until set, the object fields are null and
 * the established time and retry count are 0.
 */
package de.quavera.dravelio.model;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.data.Protocol;

/**
 * What the connection controller learns about the connection it is making: the server, target,
 * profile, features and protocol, when it was established and after how many retries.
 */
public class MyConnectionInfoHolder {

    private CgApiServer_Full server;
    private CgApiContentCountryGroup content;
    private CgProfile profile;
    private VpnConnection.ConnectionTargetType type;
    private CgApiCountry country;
    /**
     * The array reference is kept as passed, so later changes the caller makes to that array show
     * here too.
     */
    private CgApiFeature.Feature[] features;
    private Protocol protocol;
    private long connectionEstablishedTime;
    private int connectionRetries;

    public void setServer(CgApiServer_Full server) {
        this.server = server;
    }

    public void setContent(CgApiContentCountryGroup content) {
        this.content = content;
    }

    public void setProfile(CgProfile profile) {
        this.profile = profile;
    }

    public void setType(VpnConnection.ConnectionTargetType type) {
        this.type = type;
    }

    public void setCountry(CgApiCountry country) {
        this.country = country;
    }

    public void setFeatures(CgApiFeature.Feature[] features) {
        this.features = features;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setConnectionEstablishedTime(long connectionEstablishedTime) {
        this.connectionEstablishedTime = connectionEstablishedTime;
    }

    public void setConnectionRetries(int connectionRetries) {
        this.connectionRetries = connectionRetries;
    }
}
