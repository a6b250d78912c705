/*
 * Answers connection-option queries for the active profile by delegating to PersistentDataManager.
 * Enabled features are the exception: the profile itself computes them for the given user.
 */
package de.quavera.dravelio.data.deprecated;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.data.OptionsRepository;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

/**
 * {@link OptionsRepository} implementation.
 * Uses {@link PersistentDataManager} to store
 * Deprecated.
 */
@Deprecated
public class PersistentDataOptionsStore implements OptionsRepository {

    private final PersistentDataManager mPdm;

    public PersistentDataOptionsStore(PersistentDataManager pdm) {
        mPdm = pdm;
    }

    @Override
    public CgApiFeature.Feature[] getEnabledFeatures(CgProfile activeProfile, CgApiUser user) {
        // activeProfile must be non-null because it is dereferenced directly; the manager is not
        // consulted.
        return activeProfile.getEnabledFeaturesForUser(user);
    }

    @Override
    public CgApiContentCountryGroup getContent(CgProfile activeProfile) {
        // activeProfile is ignored, so the same content to unblock is returned for every profile.
        return mPdm.getContentToUnblock();
    }

    @Override
    public VpnConnection.ConnectionTargetType getConnectionType(CgProfile activeProfile) {
        // The target type, country and server are each read per profile, so switching profiles can
        // change what these three return.
        return mPdm.getConnectionType(activeProfile);
    }

    @Override
    public CgApiCountry getCountry(CgProfile activeProfile) {
        return mPdm.getCountryToConnect(activeProfile);
    }

    @Override
    public CgApiServer getServer(CgProfile activeProfile) {
        return mPdm.getSelectedServerToConnect(activeProfile);
    }

    @Override
    public MixpanelConnectionSource getConnectionSource() {
        // Takes no profile, so a single connection source is kept across all profiles, returned as
        // the Mixpanel-specific type.
        return mPdm.getConnectionSource();
    }
}
