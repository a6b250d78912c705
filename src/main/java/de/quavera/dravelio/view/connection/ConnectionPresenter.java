/*
 * Drives the VPN connection screen by reading session and status from the injected
 * ConnectionController and turning them into calls on the bound VpnConnection.View. bindView
 * stores the view, hands this presenter to the injected listener and runs update. onConnected,
 * onDisconnected and onCancelErrorMessage simply run update again, while onConnectFailed and
 * onConnectionUpdate map failure reasons and feature updates to specific view messages. The button
 * handlers start, interrupt or stop the connection through the controller and VpnManager. Every
 * view call is guarded by a null check on mView, so callbacks arriving after unbindView skip the
 * view work; update also rebuilds the slide list and starts an asynchronous statistics pull that
 * refreshes the slides.
 */
package de.quavera.dravelio.view.connection;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.control.application.ConnectionActionListener;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.control.vpn.VpnSession;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.connection.slides.Slide;
import de.quavera.openvpn.enums.ConnectionStartFailReason;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presents the connection state of the vpn connection to the user. Handles
 * user actions and initiates the corresponding actions at the
 * {@link ConnectionController}.
 */
public class ConnectionPresenter implements VpnConnection.Presenter {

    /**
     * Holds a connection target per SituationType; update compares the CURRENT_CONNECTED entry
     * with the SELECTED_BY_USER entry for deviation hints, and the less-restricted retry clears
     * SELECTED_BY_USER entries.
     */
    @Inject
    ConnectionTargetRepository<SituationType> mProfileTargetStore;
    @Inject
    ConnectionController mController;
    @Inject
    StatisticsRepository mStatsStore;
    /**
     * Only its isConnected result is used, to decide whether the no-network message is shown or
     * hidden.
     */
    @Inject
    InternetHelper mConnection;
    @Inject
    AppInternalsRepository mAppInternalsStore;
    @Inject
    UserManager mUserManager;
    @Inject
    VpnConnection.Tracker mConnectionTracker;
    @Inject
    OptionsRepository mOptionsStore;
    @Inject
    VpnManager mVpnManager;
    /**
     * Decides which deviation hints, slides and retry relaxations apply; it is read from this
     * field on each call.
     */
    @Inject
    CgProfile mProfile;
    /**
     * Must be a ConnectionActionListener, because bindView casts it to that type to attach this
     * presenter; any other implementation fails there with a ClassCastException.
     */
    @Inject
    ConnectionController.Listener mConnectionListener;

    /**
     * Null while no view is bound; each view call checks it first.
     */
    private VpnConnection.View mView;
    /**
     * Last session whose content link was opened; the reference comparison in update keeps the
     * link from being reopened on every refresh of the same session.
     */
    private VpnSession mLinkOpenedSession;

    /**
     * Binds the view to this presenter
     *
     * @param view to be bound
     */
    @Override
    public void bindView(AbstractView view) {
        // The cast requires the bound view to implement VpnConnection.View.
        mView = (VpnConnection.View) view;
        ((ConnectionActionListener) mConnectionListener).attachPresenter(this);
        // Brings a freshly bound view in line with the controller right away instead of waiting
        // for the next callback.
        update();
    }

    /**
     * Unbinds the bound view from this presenter.
     */
    @Override
    public void unbindView() {
        // The listener attachment made in bindView stays in place, so later callbacks still reach
        // this presenter and fall through the mView checks.
        mView = null;
    }

    @Override
    public void onConnected() {
        update();
    }

    /**
     * Updates the presented state of the view to what is current present in the
     * controller
     */
    @Override
    public void update() {
        final VpnSession session = mController.getSession();
        if (session != null) {
            // Only present when the session routes through a content group; the view is asked to
            // open that group's content link once per session.
            final CgApiContentCountryGroup actuallyUsedContent = session.getActuallyUsedContent();
            if (actuallyUsedContent != null && mView != null && session != mLinkOpenedSession) {
                mLinkOpenedSession = session;
                String contentUrl = actuallyUsedContent.getContentUrl();
                if (!contentUrl.startsWith("http://")
                        && !contentUrl.startsWith("https://")) {
                    contentUrl = "https://" + contentUrl;
                }
                mView.openLink(contentUrl);
            }
        }
        if (mView != null) {
            // While the rate-me message is showing, the rest of update is skipped, including the
            // slides and the statistics pull, so nothing replaces that message.
            if (mAppInternalsStore.isShowingRateMeMessage()) {
                return;
            }
            // With network the message is always hidden; without network it is shown only when the
            // VPN is neither connected nor has a process running, so an attempt in progress is not
            // covered by it.
            if (mConnection.isConnected()) {
                mView.hideNoNetworkMessage();
            } else if (mController.getConnectionStatus() != OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED
                    && !mController.isProcessRunning()) {
                mView.showNoNetworkMessage();
            }

            // Three outcomes: idle and DISCONNECTED shows the disconnected state and heads home;
            // any other non-connected state (a running process or an intermediate status) shows
            // progress; CONNECTED shows the connected state and checks for deviation hints.
            if (mController.getConnectionStatus() != OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED) {
                if (!mController.isProcessRunning()
                        && mController.getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                    mView.hideVpnProgress();
                    mView.showDisconnectedStatus();
                    navigateToHomeScreen();
                    // Returning here skips the slide and statistics work below, since the screen
                    // is being left.
                    return;
                } else {
                    mView.showVpnProgress();
                    mView.hideDeviantConfigurationHint();
                }
            } else {
                mView.hideVpnProgress();
                mView.showConnectedStatus();
                // Deviation hints are only evaluated for AnonymousBrowsing and CustomProfile; for
                // other profiles a hint that is already displayed is left as it is.
                switch (mProfile) {
                    case AnonymousBrowsing:
                    case CustomProfile: {
                        VpnConnection.ConnectionTargetType configuredTargetType = mProfileTargetStore
                                .getConnectionType(SituationType.CURRENT_CONNECTED);
                        VpnConnection.ConnectionTargetType specifiedTargetType = mProfileTargetStore
                                .getConnectionType(SituationType.SELECTED_BY_USER);
                        // A hint is shown only when both targets are known, they differ, and the
                        // connected target is less specific than the chosen one: SERVER chosen but
                        // COUNTRY or AUTOMATIC connected, or COUNTRY chosen but AUTOMATIC
                        // connected. Each of these breaks out before the hide call. Any other
                        // mismatch, such as AUTOMATIC chosen and SERVER connected, falls through
                        // to hiding the hint.
                        if (configuredTargetType != null
                                && specifiedTargetType != null
                                && configuredTargetType != specifiedTargetType) {
                            if (specifiedTargetType == VpnConnection.ConnectionTargetType.SERVER) {
                                if (configuredTargetType == VpnConnection.ConnectionTargetType.COUNTRY) {
                                    mView.showDeviantConfigurationHint_CountryInsteadOfServer();
                                    break;
                                }
                                if (configuredTargetType == VpnConnection.ConnectionTargetType.AUTOMATIC) {
                                    mView.showDeviantConfigurationHint_AutomaticInsteadOfServer();
                                    break;
                                }
                            } else if (specifiedTargetType == VpnConnection.ConnectionTargetType.COUNTRY
                                    && configuredTargetType == VpnConnection.ConnectionTargetType.AUTOMATIC) {
                                mView.showDeviantConfigurationHint_AutomaticInsteadOfCountry();
                                break;
                            }
                        }
                        // no deviation worth a hint
                        mView.hideDeviantConfigurationHint();
                        break;
                    }
                    default:
                        break;
                }
            }
            // Reached both when connected and while connecting, so slides are refreshed during
            // progress as well.
            List<Slide> slides = getConnectionSlides();
            mView.showSlides(slides);
            // Starts a new asynchronous pull on every update call that gets this far; its callback
            // may arrive after the view is unbound.
            fetchStatistics();
        }
    }

    /**
     * Fired when the connection could not be connected to the target that was
     * configured
     */
    @Override
    public void onConnectFailed(VpnConnection.Controller.FailReason reason) {
        switch (reason) {
            case AUTH_ERROR:
            case MTU_ERROR:
            case CERT_ERROR:
            case TLS_ERROR:
            case TLS_HANDSHAKE_ERROR:
            case UNKNOWN:
                // An interruption that ended with EXIT_OPENVPN_OK counts as a stop and shows no
                // error. In every other case of this group, the text from getFailReasonMessage is
                // shown without changing the status display.
                if (mController.wasInterrupted())
                    if (reason.startFailReason == ConnectionStartFailReason.EXIT_OPENVPN_OK)
                        break;
                if (mView != null) {// default behaviour
                    String error = getFailReasonMessage(reason);
                    mView.showVpnError(error);
                }
                break;
            case NO_TUN_DRIVER_ERROR:
                if (mView != null) {
                    mView.showDeviceHasNoTunDeviceError();
                }
                break;
            case CANNOT_OPEN_TUN:
                if (mView != null) {
                    mView.showDeviceHasCorruptedTunDeviceError();
                }
                break;
            case VPN_PERMISSION_REJECTED_ERROR:
                // A rejected VPN permission returns to the home screen instead of showing an
                // error.
                navigateToHomeScreen();
                break;
            case NO_SERVER_FETCHED_ERROR:
            case NO_SERVER_AVAILABLE_ERROR:
                if (mView != null)
                    mView.showNoServerError();
                break;
            // Returns without reaching the hideVpnProgress call at the end, so the progress
            // indicator is left as it is.
            case TASK_ALREADY_RUNNING:
                return;
            // An interruption shows nothing itself, but the progress is still hidden below.
            case INTERRUPTED:
                break;
            case NO_NETWORK_ERROR:
            case TIMEOUT_ERROR:
                if (mView != null) {
                    if (reason == VpnConnection.Controller.FailReason.NO_NETWORK_ERROR) {
                        mView.showNoNetworkMessage();
                    } else {
                        mView.showNetworkError();
                    }
                    mView.showDisconnectedStatus();
                }
                break;
            // Reason values not listed above get the generic error text plus the disconnected
            // status.
            default: // unknown errors
                if (mView != null) {
                    String error = getFailReasonMessage(reason);
                    mView.showVpnError(error);
                    mView.showDisconnectedStatus();
                }
                break;
        }
        // Runs for every reason except TASK_ALREADY_RUNNING.
        if (mView != null)
            mView.hideVpnProgress();
    }

    /**
     * Appends the start fail reason and then the API response to the enum name, each after " - "
     * and only when non-null. For example, TLS_ERROR with only a start fail reason X gives
     * "TLS_ERROR - X"; the extras rely on their toString.
     */
    private String getFailReasonMessage(VpnConnection.Controller.FailReason reason) {
        String error = reason.name();
        if (reason.startFailReason != null) {
            error += " - " + reason.startFailReason;
        }
        if (reason.apiResponse != null) {
            error += " - " + reason.apiResponse;
        }
        return error;
    }

    /**
     * Only the two feature-related update values change the view; any other value is ignored.
     */
    @Override
    public void onConnectionUpdate(ConnectionController.ConnectionUpdate connectionUpdate) {
        if (mView != null) {
            if (connectionUpdate == ConnectionController.ConnectionUpdate.FEATURES_NOT_SET) {
                mView.showDeviantFeaturesConfigurationHint_NotSet();
            } else if (connectionUpdate == ConnectionController.ConnectionUpdate.FEATURES_SET) {
                mView.hideDeviantFeaturesConfigurationHint();
            }
        }
    }

    /**
     * Fired when the {@link ConnectionController} has disconnected the vpn
     * connection
     */
    @Override
    public void onDisconnected() {
        update();
    }

    /**
     * Fired when the user handles the main connection button (start/interrupt/disconnect)
     */
    @Override
    public void onConnectionButtonClicked() {
        // Progress and the preparing status are shown before the state is inspected; on the
        // DISCONNECTED path the following update call replaces them and may navigate home.
        if (mView != null) {
            mView.showVpnProgress();
            mView.showPreparingStatus();
        }

        // Order matters: DISCONNECTED is checked before the running process, so a disconnected
        // status with a running process only refreshes the view and does not interrupt it.
        if (mController.getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
            this.onDisconnected();
        } else if (mController.isProcessRunning()) {
            mController.interruptProcess();
            if (mView != null)
                mView.showInterruptingStatus();
        } else if (mController.getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.CONNECTED
                || mController.getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.RECONNECTING) {
            // Only reached when idle and CONNECTED or RECONNECTING; in any other status with no
            // process running, the click leaves only the progress and preparing status set above.
            mController.startDisconnectProcess();
        }
    }

    /**
     * Fired when the user has clicked the retry button to reattempt the
     * connection
     */
    @Override
    public void onRetryClicked() {
        // A retry while a process is running is neither tracked nor started, but update still
        // runs.
        if (!mController.isProcessRunning()) {
            CgProfile profile = mProfile;
            // The attempt is tracked before startVpn with the current target type, the features
            // enabled for this profile and current user, and the stored target data.
            mConnectionTracker.trackConnectionAttempt(
                    profile,
                    ConnectionSource.APP,
                    mProfileTargetStore.getConnectionType(),
                    mOptionsStore.getEnabledFeatures(profile, mUserManager.getCurrentUser()),
                    mProfileTargetStore.getConnectionTargetData());
            mVpnManager.startVpn();
        }
        update();
    }

    /**
     * Fired when the user has clicked the retry button to reattempt the
     * connection using a less restricted connection strategy
     */
    @Override
    public void onRetryFetchServerLessRestrictedClicked() {
        // Relaxes the user's choice by one step before retrying. AnonymousBrowsing drops a chosen
        // country. CustomProfile drops a chosen server first and drops the country only when no
        // server is set, so a server-plus-country choice becomes country-only on the first call
        // and loses the country on the next. Other profiles retry unchanged.
        if (mProfile == CgProfile.AnonymousBrowsing) {
            if (mProfileTargetStore.getCountryForSituation(SituationType.SELECTED_BY_USER) != null) {
                mProfileTargetStore.removeCountryFromSituation(SituationType.SELECTED_BY_USER);
            }
        } else if (mProfile == CgProfile.CustomProfile) {
            if (mProfileTargetStore.getServerForSituation(SituationType.SELECTED_BY_USER) != null) {
                mProfileTargetStore.removeServerFromSituation(SituationType.SELECTED_BY_USER);
            } else if (mProfileTargetStore.getCountryForSituation(SituationType.SELECTED_BY_USER) != null) {
                mProfileTargetStore.removeCountryFromSituation(SituationType.SELECTED_BY_USER);
            }
        }
        this.onRetryClicked();
    }

    /**
     * Fired when the user chooses to go back to the start screen of the app
     */
    @Override
    public void onGoBackClicked() {
        navigateToHomeScreen();
    }

    /**
     * Fired when the user cancels an error message which is modal
     */
    @Override
    public void onCancelErrorMessage() {
        update();
    }

    /**
     * Can be called when the user should be redirected to the home screen.
     * Does nothing while the user revoked message is shown.
     */
    private void navigateToHomeScreen() {
        if (!mAppInternalsStore.isShowingUserRevokedMessage()) {
            if (mView != null)
                mView.showHomeScreen();
        }
    }

    /**
     * Builds the ordered slide list from the current session and profile, and returns it empty
     * when there is no session. The order is country, content, time, server, active features, then
     * one slide per recognized option in the profile's order.
     */
    private List<Slide> getConnectionSlides() {
        final List<Slide> slides = new ArrayList<>();
        VpnSession session = mController.getSession();
        if (session == null)
            return slides;

        // country slide
        if (session.getActuallyUsedCountry() != null
                || session.getActuallyUsedTargetType() == VpnConnection.ConnectionTargetType.COUNTRY) {
            // Added when the session reports a used country or when its target type is COUNTRY,
            // even if no country is set.
            slides.add(Slide.ConnectionCountry);
        }

        // hide country slide for wifi, content and compression profiles
        final CgProfile profile = mProfile;
        // The initializer block only fills a fixed list; a profile in it loses the country slide
        // even when the session has a country.
        List<CgProfile> hideCountryList = new ArrayList<CgProfile>() {
            {
                add(CgProfile.WifiProtection);
                add(CgProfile.UnblockContent);
                add(CgProfile.DataCompression);
            }
        };
        if (hideCountryList.contains(profile))
            slides.remove(Slide.ConnectionCountry);

        // content slide
        if (profile == CgProfile.UnblockContent) {
            slides.add(Slide.ConnectionContent);
        }

        // time slide
        slides.add(Slide.ConnectionTime);

        // server slide
        slides.add(Slide.ConnectionServer);

        // active features
        if (session.getActuallyActiveFeatures() != null) {
            // Added for any non-null features value, including an empty one.
            slides.add(Slide.ActiveFeatures);
        }

        // feature slides
        List<CgProfile> profilesWithoutFeatureSlide = new ArrayList<CgProfile>() {
            {
                add(CgProfile.UnblockContent);
                add(CgProfile.AntiCensorship);
            }
        };
        // UnblockContent and AntiCensorship get no per-feature slides.
        if (!profilesWithoutFeatureSlide.contains(profile)) {
            CgProfile.CgOption options[] = profile.getOptions();
            if (options != null && options.length > 0) {
                for (CgProfile.CgOption feature : options) {
                    // Only Adblock, Malware and Tracking map to slides; other features add
                    // nothing, and an option listed twice adds its slide twice.
                    switch (feature.getFeature()) {
                        case Adblock:
                            slides.add(Slide.AdBlock);
                            break;
                        case Malware:
                            slides.add(Slide.Malicious);
                            break;
                        case Tracking:
                            slides.add(Slide.Tracking);
                            break;
                    }
                }
            }
        }
        return slides;
    }

    /**
     * Asks the current user for features with statistics and stores the Adblock, Malware and
     * Tracking counts. The handler acts only on OK or CACHED with a non-null result, which it
     * casts to a CgApiFeature array.
     */
    private void fetchStatistics() {
        mUserManager.getCurrentUser()
                .pullFeaturesWithStatistics(new CgApiItem.OnResourcePullCompletionHandler() {
                    @Override
                    public void onCompletion(CgApiResponse cgApiResponse, Object o) {
                        if ((cgApiResponse == CgApiResponse.OK || cgApiResponse == CgApiResponse.CACHED)) {
                            if (o != null) {
                                CgApiFeature[] features = (CgApiFeature[]) o;
                                Integer adblockStatistics = null;
                                Integer malwareStatistics = null;
                                Integer trackingStatistics = null;
                                // When the array holds the same feature more than once, the last
                                // value wins; features whose statistics are null are not saved.
                                for (CgApiFeature feature : features) {
                                    if (feature.getFeature() == CgApiFeature.Feature.Adblock){
                                        adblockStatistics = feature.getStatistics();
                                    } else if (feature.getFeature() == CgApiFeature.Feature.Malware){
                                        malwareStatistics = feature.getStatistics();
                                    } else if (feature.getFeature() == CgApiFeature.Feature.Tracking){
                                        trackingStatistics = feature.getStatistics();
                                    }
                                }
                                if (adblockStatistics != null){
                                    mStatsStore.saveFeatureStatistic(CgApiFeature.Feature.Adblock, adblockStatistics);
                                }
                                if (malwareStatistics != null){
                                    mStatsStore.saveFeatureStatistic(CgApiFeature.Feature.Malware, malwareStatistics);
                                }
                                if (trackingStatistics != null){
                                    mStatsStore.saveFeatureStatistic(CgApiFeature.Feature.Tracking, trackingStatistics);
                                }
                                // mView is read when the response arrives, so an unbound view is
                                // skipped while the statistics are still saved.
                                if (mView != null){
                                    mView.updateSlides();
                                }
                            }
                        }
                    }
                });
    }

}
