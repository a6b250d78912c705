/*
 * Answers per-profile connection options by mixing two sources. One is a legacy options store
 * built over the PersistentDataManager singleton; the other is a map of per-profile target stores
 * queried for the SELECTED_BY_USER situation. Enabled features and the connection source always
 * come from the legacy store, and connection type and country always come from the map. Content
 * and server switch source depending on the profile.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.repositories.model.SituationType;
import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.data.deprecated.PersistentDataManager;
import de.quavera.dravelio.data.deprecated.PersistentDataOptionsStore;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

import java.util.Map;

public class HybridOptionsStore implements OptionsRepository {

    private OptionsRepository oldRep;
    private Map<CgProfile, ProfileTargetStore> mProfileTargetStoreMap;

    public HybridOptionsStore(Map<CgProfile, ProfileTargetStore> profileTargetStoreMap) {
        this.oldRep = new PersistentDataOptionsStore(PersistentDataManager.getInstance());
        this.mProfileTargetStoreMap = profileTargetStoreMap;
    }

    @Override
    public CgApiFeature.Feature[] getEnabledFeatures(CgProfile profile, CgApiUser user) {
        return oldRep.getEnabledFeatures(profile, user);
    }

    @Override
    public CgApiContentCountryGroup getContent(CgProfile profile) {
        // Only UnblockContent and AntiCensorship read content from their target store; every other
        // profile falls back to the legacy store.
        if (profile == CgProfile.UnblockContent || profile == CgProfile.AntiCensorship) {
            return mProfileTargetStoreMap.get(profile).getContentForSituation(SituationType.SELECTED_BY_USER);
        }
        return oldRep.getContent(profile);
    }

    @Override
    public VpnConnection.ConnectionTargetType getConnectionType(CgProfile profile) {
        // The map must hold an entry for the profile, otherwise get returns null and the call
        // throws NullPointerException. getCountry has the same requirement.
        return mProfileTargetStoreMap.get(profile).getConnectionType();
    }

    @Override
    public CgApiCountry getCountry(CgProfile profile) {
        return mProfileTargetStoreMap.get(profile).getCountryForSituation(SituationType.SELECTED_BY_USER);
    }

    @Override
    public CgApiServer getServer(CgProfile profile) {
        // Only CustomProfile reads its server from the target store.
        if (profile == CgProfile.CustomProfile)
            return mProfileTargetStoreMap.get(profile).getServerForSituation(SituationType.SELECTED_BY_USER);
        return oldRep.getServer(profile);
    }

    @Override
    public MixpanelConnectionSource getConnectionSource() {
        return oldRep.getConnectionSource();
    }
}
