/*
 * Declares reads of per-profile options, enabled features and the country, content or server a
 * profile targets, plus the profile's connection type and the source used for connection tracking.
 */
package de.quavera.dravelio.repositories.contracts;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

public interface OptionsRepository {
    /**
     * Reading takes the API user as well as the profile; writing through setOptionEnabled takes
     * only the profile, the option and the flag.
     */
    boolean isOptionEnabled(CgProfile cgProfile, CgApiUser apiUser, CgProfile.CgOption option);
    void setOptionEnabled(CgProfile cgProfile, CgProfile.CgOption option, boolean enabled);

    CgApiFeature.Feature[] getEnabledFeatures(CgProfile cgProfile, CgApiUser apiUser);

    CgApiCountry getCountry(CgProfile cgProfile);
    CgApiContentCountryGroup getContent(CgProfile cgProfile);
    CgApiServer getServer(CgProfile cgProfile);

    VpnConnection.ConnectionTargetType getConnectionType(CgProfile cgProfile);

    MixpanelConnectionSource getConnectionSource();
}
