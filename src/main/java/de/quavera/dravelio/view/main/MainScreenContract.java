/*
 * Defines the main screen's view and presenter pair and how Dagger builds it. View lists what the
 * presenter can make the screen do: show errors and prompts, switch between VPN state displays,
 * hand out a permission requester and list debug entries. Presenter lists the clicks and shortcut
 * actions the screen forwards. Module supplies a new MainPresenter and a new RateMeView, and
 * SubComponent injects a MainFragment and a MainPresenter using those bindings.
 */
package de.quavera.dravelio.view.main;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.PermissionRequester;
import de.quavera.dravelio.control.debug.DebugInfo;
import de.quavera.dravelio.control.vpn.FailReason;
import de.quavera.dravelio.model.api.Country;
import de.quavera.dravelio.model.api.Server;
import de.quavera.dravelio.tracking.ConnectionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.ConversionWindowContract;
import de.quavera.dravelio.view.components.rateme.RateMeComponent;
import de.quavera.dravelio.view.components.rateme.RateMeView;

import io.reactivex.annotations.NonNull;

import java.util.List;

public interface MainScreenContract {

    interface View extends AbstractView, ConversionWindowContract.ConversionWindowView {

        void showError(String message);

        void showLocationControl();

        void hideLocationControl();

        void showWifiSettings();

        void showFavoritesScreen();

        void showStatusInformation();

        void hideStatusInformation();

        void showInAppProducts();

        void showSettings();

        void showRatingPrompt();

        void showNoServerAvailableError();

        void showServerUnreachableError();

        void showNoNetworkError();

        void showAuthenticationFailedError();

        void showToastNoInternet();

        void showToastAlreadyConnected();

        void showCertificatesCorruptError();

        void showServiceError();

        void showApiAuthError();

        void showTunDriverCorruptError();

        void showTunDriverUnsupportedError();

        void showVpnError(FailReason reason);

        void closeShowLaunchLoggedOut();

        void displayVPNConnectProgress(String message);

        void displayVPNConnectedState();

        void displayVPNConnectingState();

        void displayVPNDisconnectedState();

        /**
         * The only View method that returns a value; the presenter gets the requester from the
         * screen instead of through injection.
         */
        PermissionRequester getVpnPermissionRequester();

        /**
         * The NonNull here is RxJava's annotation, not the AndroidX one used elsewhere in the view
         * package.
         */
        void displayUpgradeAction(@NonNull final String name);

        void hideUpgradeAction();

        void displayDebugInfo(List<DebugInfo> info);
    }

    interface Presenter extends AbstractPresenter, ConversionWindowContract.ConversionWindowPresenter {

        void onClickConnect(final ConnectionSource source);

        void onClickDisconnect();

        void onClickAbort();

        void onChangeLocationIntention();

        void onSettingsClicked();

        void onShortcutActionSmartLocation();

        void onShortcutActionStreamingCountry(Country country);

        void onShortcutActionServer(Server server);

        void onShortcutActionCountry(Country country);

        void onShortcutActionOpenFavorites();

        void onShortcutActionOpenWifiSettings();

        void onConfirmApiAuthError();
    }

    @dagger.Module
    class Module {
        @Provides
        Presenter providePresenter() {
            return new MainPresenter();
        }

        @Provides
        RateMeComponent.View provideRating() {
            return new RateMeView();
        }
    }

    @Subcomponent(modules = {Module.class})
    interface SubComponent {
        // Fills fields on objects built outside this module; the presenter needs its own inject
        // call because providePresenter does not inject it.
        void inject(MainFragment fragment);
        void inject(MainPresenter presenter);
    }
}
