/*
 * Collects the contracts of the VPN connection screen: a controller for the running connection
 * process, presenter and view interfaces for user actions and status display, a notification
 * resource provider, a tracker for connection events and read access to the current session.
 * FailReason values pass to Presenter.onConnectFailed with details attached to them. A nested
 * Dagger module binds the notification provider to an implementation built from a Context alone.
 */
package de.quavera.dravelio.view.connection;

import android.content.Context;
import android.graphics.Bitmap;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiServer_Full;

import dagger.Provides;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConnectionFailReason;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.connection.slides.Slide;
import de.quavera.netutils.data.Protocol;
import de.quavera.openvpn.enums.ConnectionStartFailReason;

import java.util.List;

public interface VpnConnection {

    enum VPNConfigTypes {
        OpenVPN_UDP,
        OpenVPN_TCP,
        IPSec,
        PPTP,
        L2TP;

        /**
         * Each constant maps to its own string. UDP OpenVPN carries no suffix while TCP gets
         * "_TCP". L2TP comes from the default branch, so a constant added without its own case
         * would also return "L2TP".
         */
        public String value() {
            switch (this) {
                case OpenVPN_UDP:
                    return "OPENVPN";
                case OpenVPN_TCP:
                    return "OPENVPN_TCP";
                case IPSec:
                    return "IPSEC";
                case PPTP:
                    return "PPTP";
                default:
                    return "L2TP";
            }
        }
    }

    /**
     * The kind of target a connection aims at; passed to Tracker.trackConnectionAttempt and
     * returned by VpnSessionData.getConnectionType.
     */
    enum ConnectionTargetType {
        AUTOMATIC,
        COUNTRY,
        DOMAIN,
        SERVER
    }

    interface Controller {

        enum FailReason {
            NO_NETWORK_ERROR,
            CERT_ERROR,
            NO_SERVER_AVAILABLE_ERROR,
            VPN_PERMISSION_REJECTED_ERROR,
            AUTH_ERROR,
            TIMEOUT_ERROR,
            MTU_ERROR,
            TLS_ERROR,
            NO_TUN_DRIVER_ERROR,
            TLS_HANDSHAKE_ERROR,
            TASK_ALREADY_RUNNING,
            INTERRUPTED, CANNOT_OPEN_TUN,
            UNKNOWN,
            NO_SERVER_FETCHED_ERROR,
            COULD_NOT_BIND_SERVICE, 
            CERT_ERROR_EMPTY, 
            CERT_ERROR_HASH_EMPTY;

            /**
             * These fields sit on the enum constants themselves. A value set on one constant is
             * therefore seen by every holder of that constant and stays until it is set again.
             */
            public ConnectionStartFailReason startFailReason;
            public CgApiResponse apiResponse;
            public Object metaInformation;

            /**
             * Returns the constant itself so details can be chained, as in
             * AUTH_ERROR.setStartFailReason(r).setApiResponse(response). setMeta returns void and
             * so can only end such a chain.
             */
            public FailReason setStartFailReason(ConnectionStartFailReason startFailReason) {
                this.startFailReason = startFailReason;
                return this;
            }

            public FailReason setApiResponse(CgApiResponse apiResponse) {
                this.apiResponse = apiResponse;
                return this;
            }

            public void setMeta(Object meta) {
                this.metaInformation = meta;
            }
        }

        void startDisconnectProcess();

        void interruptProcess();

        boolean isProcessRunning();

        boolean wasInterrupted();

    }

    interface Presenter extends AbstractPresenter {

        void onConnectionButtonClicked();

        void onRetryClicked();

        void onConnected();

        void onDisconnected();

        void onRetryFetchServerLessRestrictedClicked();

        void onCancelErrorMessage();

        /**
         * Receives a FailReason whose attached start reason, API response or meta object carry the
         * failure's details when they were set.
         */
        void onConnectFailed(Controller.FailReason failReason);

        void onGoBackClicked();

    }

    interface View extends AbstractView {

        void showInterruptingStatus();

        void openLink(String link);

        void showHomeScreen();

        void showDisconnectedStatus();

        void showPreparingStatus();

        void showConnectedStatus();

        void showVpnProgress();

        void hideVpnProgress();

        void showNoServerError();

        void showNetworkError();

        void showNoNetworkMessage();

        void hideNoNetworkMessage();

        void showVpnError(String errorMessage);

        void showDeviceHasNoTunDeviceError();

        void showDeviceHasCorruptedTunDeviceError();

        void showDeviantConfigurationHint_AutomaticInsteadOfCountry();

        void showDeviantConfigurationHint_AutomaticInsteadOfServer();

        void showDeviantConfigurationHint_CountryInsteadOfServer();

        void hideDeviantConfigurationHint();

        void showDeviantFeaturesConfigurationHint_NotSet();

        void hideDeviantFeaturesConfigurationHint();

        void updateSlides();

        void showSlides(List<Slide> slides);
    }

    /**
     * Binds NotificationResourceProvider to SimpleConnectionNotificationResourceProvider, which
     * needs only a Context and no profile. The generated factory calls this method on each request
     * and rejects a null result.
     */
    @dagger.Module
    class FilterConnectionModule {

        @Provides
        NotificationResourceProvider notificationResourceProvider(Context c) {
            return new SimpleConnectionNotificationResourceProvider(c);
        }
    }

    /**
     * getNotificationColor yields a resolved colour value and getNotificationSmallIcon a drawable
     * resource id. The big icon is a Bitmap, which the profile-based implementation returns as
     * null when it cannot render it.
     */
    interface NotificationResourceProvider {
        int getNotificationColor();

        String getNotificationsTitle();

        String getNotificationPreparingText();

        String getNotificationConnectedText();

        String getNotificationDisconnectedText();

        Bitmap getNotificationBigIcon();

        int getNotificationSmallIcon();
    }

    interface Tracker {
        /**
         * Records one attempt with its profile, source, target type, requested features and
         * configuration object. The established and failed events carry the number of the try.
         */
        void trackConnectionAttempt(CgProfile profile, ConnectionSource connectionSource, ConnectionTargetType connectionType, CgApiFeature.Feature[] features, Object configuration);

        void trackConnectionEstablished(Protocol protocol, int connectionTryNumber);

        void trackConnectionFailed(ConnectionFailReason reason, int connectionTryNumber);

        void trackConnectionTerminated();

        void trackConnectionDropped(long connectionEstablishedTime);

        void trackConnectionAutoReestablished(long connectionEstablishedTime);
    }

    interface VpnSessionData {
        CgProfile getConnectionProfile();

        ConnectionTargetType getConnectionType();

        CgApiFeature.Feature[] getConnectionFeatures();

        CgApiContentCountryGroup getConnectionContent();

        CgApiCountry getConnectionCountry();

        CgApiServer_Full getConnectionServer();

        long getConnectionEstablishedTime();

        Protocol getConnectionProtocol();

        int getConnectionRetries();

    }

}
