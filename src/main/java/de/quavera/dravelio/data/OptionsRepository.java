/*
 * Declares the options a connection needs for a given CgProfile: enabled features (which also take
 * the user), content, connection target type, country and server. It also provides a connection
 * source that takes no profile.
 */
package de.quavera.dravelio.data;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

public interface OptionsRepository {

    CgApiFeature.Feature[] getEnabledFeatures(CgProfile profile, CgApiUser user);

    CgApiContentCountryGroup getContent(CgProfile profile);

    VpnConnection.ConnectionTargetType getConnectionType(CgProfile profile);

    CgApiCountry getCountry(CgProfile profile);

    CgApiServer getServer(CgProfile profile);

    MixpanelConnectionSource getConnectionSource();
}
