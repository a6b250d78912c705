/*
 * Session variant for filter-based connects that has no features, no target and no fetch or
 * certificate listeners or stores. Every such hook returns an empty array or null. Its only
 * behaviour is recording when a connection was established.
 */
package de.quavera.dravelio.control.vpn;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;

import java.util.LinkedList;

public class FilterVpnSessionImpl extends AbstractVpnSessionImpl {
    @Override
    protected CgApiFeature.Feature[] getFeaturesToPush() {
        // An empty array, so no features are pushed for this session.
        return new CgApiFeature.Feature[0];
    }

    @Override
    protected void updateSavedStates(boolean connectIntention) {
        if(connectIntention){
            // System.nanoTime counts from an arbitrary origin, so the saved value is useful only
            // for differences within the same device run, not as a wall-clock time.
            mStatsStore.saveConnectionEstablishedTime(System.nanoTime());
        }else{
            // -1 marks that no connection is established.
            mStatsStore.saveConnectionEstablishedTime(-1);
        }
    }

    @Override
    protected CgApiFeature.Feature[] getPushedFeatures() {
        return new CgApiFeature.Feature[0];
    }

    @Override
    protected ApplicationContract.ActionCallback getFeaturesPushListener() {
        // No listener is given for a features push, since there are no features to push.
        return null;
    }

    @Override
    protected VpnConnection.ConnectionTargetType getTargetType() {
        // No target type, country, server or content group is chosen; each of these getters
        // returns null.
        return null;
    }

    @Override
    protected VpnConnection.ConnectionTargetType getUsedTargetType() {
        return null;
    }

    @Override
    protected CgApiCountry getTargetCountry() {
        return null;
    }

    @Override
    protected CgApiServer getTargetServer() {
        return null;
    }

    @Override
    protected CgApiContentCountryGroup getTargetContent() {
        return null;
    }

    @Override
    protected ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>> getServerFetchListener() {
        // No fetch listener, certificate listener, certificate store or candidate memory is
        // supplied; these getters also return null.
        return null;
    }

    @Override
    protected ApplicationContract.RetrieveCallback<CertificatesRepository> getCertificatesLoadListener() {
        return null;
    }

    @Override
    protected CertificatesRepository getLoadedCertificatesStore() {
        return null;
    }

    @Override
    protected LinkedList<VPNConfigurationCandidates.VPNServerCandidate> getFetchedCandidatesMemory() {
        return null;
    }
}
