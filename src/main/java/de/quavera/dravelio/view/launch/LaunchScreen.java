/*
 * Declares the launch screen's contract: the view commands and user events that its presenter and
 * view exchange, plus the request codes the screen uses. It also holds the dependency module and
 * subcomponent that supply the presenter, two dialog-style views and a VpnManager. The VpnManager
 * is built from the profile stored in the module, so setProfile must run before a VpnManager is
 * requested. The subcomponent injects both the presenter and the fragment from that module.
 */
package de.quavera.dravelio.view.launch;

import android.content.Context;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.ProfileVpnManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeView;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableView;

public interface LaunchScreen {
    /**
     * The five request codes have different values, so a result that carries one of them can be
     * matched back to the screen that produced it by a plain equality check.
     */
    int REQUEST_WELCOME = 1111;
    int REQUEST_COUNTDOWN = 2222;
    int REQUEST_EXPIRED = 3333;
    int REQUEST_OUTDATED = 4444;
    int REQUEST_LOGIN = 5555;

    interface View extends AbstractView {
        void closeShowConnectionScreen(CgProfile profileToStart);

        void closeShowHomeScreen(String errorMessage);

        void closeOk();

        void showWelcomeScreen();

        void showErrorMessageUserSide();

        void showMaximumDevicesReachedMessage();

        void showErrorMessageCGSide();

        void showCountdownScreen();

        void showExpiredScreen();

        void showOutdatedScreen();

        void showUpgradeScreen(ConversionSource source);

        /**
         * Lets the screen ask whether it was started from a deep link; parseIntent is the matching
         * step that reads that intent.
         */
        boolean hasDeepLink();
        void parseIntent();

        void showFinalErrorMessage();
    }

    interface Presenter extends AbstractPresenter {
        void onResetDevicesClicked();

        void onContactSupportClicked();

        void onReturnedFromTrialScreen(int requestCode, int resultCode);
        void onGoBackClicked();
        void onRetryClicked();

        /**
         * Receives the parts of a deep link already split into scheme, domain and URL parameters.
         */
        void onDeepLink(String scheme, String domain, String urlParams);
    }

    @dagger.Module
    class LaunchModule {
        /**
         * Stays null until setProfile is called; whatever it holds at the moment
         * provideProfileStarter runs is the profile passed to the ProfileVpnManager.
         */
        private CgProfile mProfile;

        public void setProfile(CgProfile profile) {
            mProfile = profile;
        }

        @Provides
        ServiceUnreachableComponent.View provideUnreachableView() {
            return new ServiceUnreachableView();
        }

        @Provides
        RevokeComponent.View provideRevokeView() {
            return new RevokeView();
        }

        /**
         * Without a scope annotation, each request for a Presenter runs this method again and
         * yields a new LaunchPresenter.
         */
        @Provides
        public Presenter providePresenter() {
            return new LaunchPresenter();
        }

        /**
         * Reads mProfile at call time. For example, if setProfile(p) runs after a VpnManager was
         * already built, that earlier manager keeps the old value, and only later requests see p.
         */
        @Provides
        VpnManager provideProfileStarter(ConnectionController controller, Context context) {
            return new ProfileVpnManager(controller, context, mProfile);
        }
    }

    @Subcomponent(modules = LaunchModule.class)
    interface LaunchScreenSubComponent {
        void inject(LaunchPresenter presenter);

        void inject(LaunchFragment launchFragment);
    }
}
