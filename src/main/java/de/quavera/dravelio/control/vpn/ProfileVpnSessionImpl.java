/*
 * Runs one profile-based VPN session through three asynchronous stages: pushing enabled features,
 * loading certificates, and fetching server candidates. Each stage's listener forwards to a
 * private handler that starts the next stage. A failed feature push still moves on to
 * certificates. A certificate or server-fetch failure ends the chain with notifyFail, and a
 * successful fetch ends it with notifyCompletion. The connection target is read from the
 * SELECTED_BY_USER situation of the target store. updateSavedStates records what was actually used
 * under CURRENT_CONNECTED and LAST_USED, or clears CURRENT_CONNECTED when the connection goes
 * down.
 */
package de.quavera.dravelio.control.vpn;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.InternalException;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;

import java.util.LinkedList;

import javax.inject.Inject;

import static de.quavera.dravelio.repositories.model.SituationType.CURRENT_CONNECTED;
import static de.quavera.dravelio.repositories.model.SituationType.LAST_USED;
import static de.quavera.dravelio.repositories.model.SituationType.SELECTED_BY_USER;

public class ProfileVpnSessionImpl extends AbstractVpnSessionImpl {

    private static final String TAG = "ProfileVpnSessionImpl";
    /**
     * The three injected fields stay null until the members injector runs, so no getter below can
     * be used before injection.
     */
    @Inject
    ConnectionTargetRepository<SituationType> mProfileTargetStore;
    @Inject
    CgProfile mProfile;
    @Inject
    OptionsRepository mOptions;

    /**
     * Null both before any push result and after a failed push; it is set to a feature array only
     * on success.
     */
    private CgApiFeature.Feature[] mPushedFeatures;
    /**
     * Null until the server fetch succeeds; getFetchedCandidatesMemory returns this reference as
     * is.
     */
    private LinkedList<VPNConfigurationCandidates.VPNServerCandidate> mCandidatesMemory;
    /**
     * Set only by a successful certificate load; it stays null after a failure.
     */
    private CertificatesRepository mCertificatesStore;

    public CgProfile getProfile() {
        return mProfile;
    }

    @Override
    protected CgApiFeature.Feature[] getFeaturesToPush() {
        // The features to push are derived from this profile together with the user who is current
        // at the time of the call.
        return mOptions.getEnabledFeatures(mProfile,mUserManager.getCurrentUser());
    }


    @Override
    protected ApplicationContract.ActionCallback getFeaturesPushListener() {
        // A fresh callback each call. Both outcomes go to private handlers, and both handlers
        // eventually continue the chain through onPostPushActiveFeatures.
        return new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                onPushActiveFeaturesSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                onPushActiveFeaturesFailure(throwable);
            }
        };
    }

    private void onPushActiveFeaturesSuccess() {

        notifyUpdate(ConnectionController.ConnectionUpdate.FEATURES_SET);

        // Recomputed from options and the current user at callback time, not taken from the array
        // handed to the push.
        mPushedFeatures = mOptions.getEnabledFeatures(mProfile,mUserManager.getCurrentUser());

        onPostPushActiveFeatures();
    }

    private void onPushActiveFeaturesFailure(Throwable throwable) {

        notifyUpdate(ConnectionController.ConnectionUpdate.FEATURES_NOT_SET);

        // Null marks that no feature set is confirmed on the server; getPushedFeatures then
        // returns null.
        mPushedFeatures = null;

        FirebaseCrash.logcat(Log.WARN, TAG, "Pushing features to server did not work.");

        // A push failure is only logged as a warning and is not fatal; certificates are still
        // loaded.
        onPostPushActiveFeatures();
    }

    private void onPostPushActiveFeatures() {

        loadCertificates();
    }

    @Override
    protected ApplicationContract.RetrieveCallback<CertificatesRepository> getCertificatesLoadListener() {
        return new ApplicationContract.RetrieveCallback<CertificatesRepository>() {
            @Override
            public void onSuccess(CertificatesRepository certificatesStore) {
                onLoadCertificatesSuccess(certificatesStore);
            }

            @Override
            public void onFailure(Throwable throwable) {
                onLoadCertificatesFailure(throwable);
            }
        };
    }

    private void onLoadCertificatesSuccess(CertificatesRepository certificatesStore) {

        // Stored before fetchServers so that getLoadedCertificatesStore already returns it while
        // servers are being fetched.
        mCertificatesStore = certificatesStore;

        fetchServers();
    }

    private void onLoadCertificatesFailure(Throwable throwable) {

        // An InternalException carrying a FailReason reports that exact reason. Any other
        // throwable, or an InternalException with a different enum type, falls back to CERT_ERROR.
        if (throwable instanceof InternalException) {
            Enum e = ((InternalException) throwable).getAnEnum();
            if (e instanceof VpnConnection.Controller.FailReason) {
                notifyFail((VpnConnection.Controller.FailReason) e);
                return;
            }
        }
        notifyFail(VpnConnection.Controller.FailReason.CERT_ERROR);
    }

    @Override
    protected ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>> getServerFetchListener() {
        return new ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>>() {
            @Override
            public void onSuccess(LinkedList<VPNConfigurationCandidates.VPNServerCandidate> candidates) {
                onFetchServersSuccess(candidates);
            }

            @Override
            public void onFailure(Throwable throwable) {
                onFetchServersFailure(throwable);
            }
        };
    }

    private void onFetchServersSuccess(LinkedList<VPNConfigurationCandidates.VPNServerCandidate> candidates) {

        // Stored before notifyCompletion so that getFetchedCandidatesMemory returns these
        // candidates to whoever reacts to completion.
        mCandidatesMemory = candidates;

        notifyCompletion();
    }

    private void onFetchServersFailure(Throwable throwable) {

        // Same unwrapping as for certificates, but the fallback reason is NO_SERVER_FETCHED_ERROR.
        if (throwable instanceof InternalException) {
            Enum e = ((InternalException) throwable).getAnEnum();
            if (e instanceof VpnConnection.Controller.FailReason) {
                notifyFail((VpnConnection.Controller.FailReason) e);
                return;
            }
        }
        notifyFail(VpnConnection.Controller.FailReason.NO_SERVER_FETCHED_ERROR);
    }

    @Override
    protected void updateSavedStates(boolean vpnEstablished) {
        if (vpnEstablished) {

            // System.nanoTime is a monotonic counter, not wall-clock time, so the stored value is
            // only meaningful for elapsed-time math against other nanoTime readings.
            mStatsStore.saveConnectionEstablishedTime(System.nanoTime());

            // SERVER SPECIFIC REPOS

            CgApiServer_Full server = getActuallyUsedServer();
            // CURRENT_CONNECTED is written even when the server is null, which replaces any older
            // entry. LAST_USED is updated only with a non-null server, so it keeps the previous
            // value otherwise.
            mProfileTargetStore.saveServerForSituation(CURRENT_CONNECTED, server);
            if (server != null) {
                mProfileTargetStore.saveServerForSituation(LAST_USED, server);

                // The remembered server is also filed under the country the user picked, so that
                // country's LAST_USED entry points to this server.
                CgApiCountry country = mProfileTargetStore.getCountryForSituation(SELECTED_BY_USER);
                if (country != null) {
                    mProfileTargetStore.saveServerForCountryForSituation(LAST_USED, country, server);
                    mProfileTargetStore.saveCountryForSituation(LAST_USED, country);
                }
            }

            // COUNTRY SPECIFIC REPOS

            CgApiCountry country = getActuallyUsedCountry();
            // The same pattern for the country actually used: CURRENT_CONNECTED always, LAST_USED
            // only when it is non-null.
            mProfileTargetStore.saveCountryForSituation(CURRENT_CONNECTED, country);
            if (country != null) {
                mProfileTargetStore.saveCountryForSituation(LAST_USED, country);
            }

            // CONTENT SPECIFIC REPOS

            CgApiContentCountryGroup content = getActuallyUsedContent();
            mProfileTargetStore.saveContentForSituation(CURRENT_CONNECTED, content);
            if (content != null) {
                mProfileTargetStore.saveContentForSituation(LAST_USED, content);

                // Links the content actually used to the content group the user selected,
                // mirroring the server-to-country link above.
                CgApiContentGroup contentGroup = mProfileTargetStore.getContentGroupForSituation(SELECTED_BY_USER);
                if (contentGroup != null) {
                    mProfileTargetStore.saveCountryForContentForSituation(LAST_USED, contentGroup, content);
                    mProfileTargetStore.saveContentGroupForSituation(LAST_USED, contentGroup);
                }
            }
        } else {
            // -1 is stored in place of a timestamp while no connection is established.
            mStatsStore.saveConnectionEstablishedTime(-1);
            // Only the CURRENT_CONNECTED entries are removed; all LAST_USED entries survive a
            // disconnect.
            mProfileTargetStore.removeServerFromSituation(CURRENT_CONNECTED);
            mProfileTargetStore.removeCountryFromSituation(CURRENT_CONNECTED);
            mProfileTargetStore.removeContentFromSituation(CURRENT_CONNECTED);
        }
    }


    @Override
    protected CgApiServer getTargetServer() {
        // All four target getters read the user's selection, not the last used or currently
        // connected entries.
        return mProfileTargetStore.getServerForSituation(SELECTED_BY_USER);
    }
    @Override
    protected CgApiCountry getTargetCountry() {
        return mProfileTargetStore.getCountryForSituation(SELECTED_BY_USER);
    }
    @Override
    protected VpnConnection.ConnectionTargetType getTargetType() {
        return mProfileTargetStore.getConnectionType(SELECTED_BY_USER);
    }
    @Override
    protected CgApiContentCountryGroup getTargetContent() {
        return mProfileTargetStore.getContentForSituation(SELECTED_BY_USER);
    }

    @Override
    protected CertificatesRepository getLoadedCertificatesStore() {
        return mCertificatesStore;
    }

    @Override
    protected LinkedList<VPNConfigurationCandidates.VPNServerCandidate> getFetchedCandidatesMemory() {
        return mCandidatesMemory;
    }
    @Override
    protected CgApiFeature.Feature[] getPushedFeatures() {
        return mPushedFeatures;
    }

    @Override
    protected VpnConnection.ConnectionTargetType getUsedTargetType() {
        // Calls the store's getConnectionType without a situation, unlike getTargetType, which
        // asks for SELECTED_BY_USER.
        return mProfileTargetStore.getConnectionType();
    }
}
