package de.quavera.dravelio.view.connection;

import android.content.Context;
import android.graphics.Bitmap;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiServer_Full;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.FilterVpnSessionImpl;
import de.quavera.dravelio.control.vpn.ProfileVpnManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.control.vpn.VpnSession;
import de.quavera.dravelio.loader.LoaderModule;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.tracking.model.ConnectionFailReason;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.progress.ProgressView;
import de.quavera.dravelio.view.components.rateme.RateMeComponent;
import de.quavera.dravelio.view.components.rateme.RateMeView;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeView;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;
import de.quavera.dravelio.view.components.sidemenu.SideMenuView;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableView;
import de.quavera.dravelio.view.connection.slides.Slide;
import de.quavera.netutils.data.Protocol;
import de.quavera.openvpn.enums.ConnectionStartFailReason;

import java.util.List;
import java.util.Map;

/**
 * Holds the contracts, enums and dependency-injection wiring shared by the connection screen and
 * the VPN session.
 */
public interface VpnConnection {

    enum VPNConfigTypes {
        OpenVPN_UDP,
        OpenVPN_TCP,
        IPSec,
        PPTP,
        L2TP;

        /**
         * These wire strings differ from the constant names, so renaming a constant does not
         * change what is sent.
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
                // Every value not matched above, which is only L2TP today, maps to "L2TP", so a
                // newly added constant would silently fall through to it.
                default:
                    return "L2TP";
            }
        }
    }

    enum ConnectionTargetType {
        AUTOMATIC,
        COUNTRY,
        DOMAIN,
        SERVER
    }

    interface Controller {

        /**
         * Enum constants are singletons, so the extra fields below are shared by every use of a
         * constant. A later failure of the same kind overwrites the details of an earlier one.
         */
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

            public ConnectionStartFailReason startFailReason;
            public CgApiResponse apiResponse;
            public Object metaInformation;

            /**
             * Returns this so it can be chained onto the constant where the failure is reported.
             */
            public FailReason setStartFailReason(ConnectionStartFailReason startFailReason) {
                this.startFailReason = startFailReason;
                return this;
            }

            public FailReason setApiResponse(CgApiResponse apiResponse) {
                this.apiResponse = apiResponse;
                return this;
            }

            /**
             * Unlike the other setters it returns nothing and cannot be chained.
             */
            public void setMeta(Object meta) {
                this.metaInformation = meta;
            }
        }

        void startDisconnectProcess();

        void startConnectProcess(VpnSession session);

        void interruptProcess();

        boolean isProcessRunning();

        boolean wasInterrupted();

    }

    @Subcomponent(modules = {FilterConnectionModule.class, LoaderModule.class})
    public interface FilterVpnConnectionSubComponent {

        void inject(FilterVpnSessionImpl vpnSession);
    }

    interface Presenter extends AbstractPresenter {

        void onConnectionButtonClicked();

        void onRetryClicked();

        void onConnected();

        void onDisconnected();

        void onRetryFetchServerLessRestrictedClicked();

        void onCancelErrorMessage();

        void onConnectFailed(Controller.FailReason failReason);

        void onGoBackClicked();

        void onConnectionUpdate(ConnectionController.ConnectionUpdate connectionUpdate);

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
     * Wires the filter session with a notification provider that has no profile attached.
     */
    @dagger.Module
    class FilterConnectionModule {

        @Provides
        NotificationResourceProvider notificationResourceProvider(Context c) {
            return new SimpleConnectionNotificationResourceProvider(c);
        }
    }

    @Subcomponent(modules = {ProfileConnectionModule.class})
    public interface ProfileConnectionSubComponent {

        void inject(ConnectionFragment fragment);
        void inject(ConnectionPresenter presenter);

    }

    /**
     * Binds the screen's graph to one profile. Every repository and manager provided here is
     * resolved for that profile.
     */
    @dagger.Module
    class ProfileConnectionModule {

        private final CgProfile mProfile;

        public ProfileConnectionModule(CgProfile profile) {
            mProfile = profile;
        }

        @Provides
        CgProfile provideProfile() {
            return mProfile;
        }

        @Provides
        ConnectionTargetRepository<SituationType> provideProfileStore(Map<CgProfile, ConnectionTargetRepository<SituationType>> mapStore) {
            return mapStore.get(mProfile);
        }

        @Provides
        VpnManager provideProfileStarter(ConnectionController controller, Context c) {
            return new ProfileVpnManager(controller, c, mProfile);
        }

        @Provides
        Presenter providePresenter() {
            return new ConnectionPresenter();
        }

        @Provides
        RevokeComponent.View revokeView() {
            return new RevokeView();
        }

        @Provides
        RateMeComponent.View rateMeView() {
            return new RateMeView();
        }

        @Provides
        ProgressComponent.View progressView() {
            return new ProgressView();
        }

        @Provides
        SideMenuComponent.View sideMenu() {
            return new SideMenuView();
        }

        @Provides
        ServiceUnreachableComponent.View provideUnreachableView() {
            return new ServiceUnreachableView();
        }
    }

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
