/*
 * Declares the Dagger wiring and contracts for the side menu. The module supplies the host
 * fragment, a resource provider built from an injected Context, a progress view already
 * initialized with the fragment, and a new SideMenuPresenter. The subcomponent injects
 * SideMenuPresenter and SideMenuView. The Presenter receives user updates and click events. The
 * View offers display and hide calls for the menu actions, along with navigation and error
 * messages. UserChangeListener instances are registered through addLogoutListener.
 */
package de.quavera.dravelio.view.components.sidemenu;

import android.content.Context;
import androidx.fragment.app.Fragment;

import dravelio.cgapi.CgApiUser;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.progress.ProgressView;

public interface SideMenuComponent {
    @dagger.Module
    class Module {
        private Fragment mFragment;

        public Module(Fragment frag) {
            mFragment = frag;
        }

        @Provides
        Fragment provideFragment() {
            return mFragment;
        }

        @Provides
        SideMenuResourceProvider provideProvider(Context context) {
            return new MySideMenuResourceProvider(context);
        }

        @Provides
        ProgressComponent.View provideProgressView() {
            // Each request builds a new ProgressView and calls init with the module's fragment
            // before returning it, so callers receive an already initialized view.
            ProgressComponent.View view = new ProgressView();
            view.init(mFragment);
            return view;
        }

        @Provides Presenter providePresenter() {
            // Unscoped, so each Presenter request yields a new SideMenuPresenter.
            return new SideMenuPresenter();
        }
    }

    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(SideMenuPresenter presenter);
        void inject(SideMenuView view);
    }

    interface Presenter extends AbstractPresenter {
        void onUserUpdated(CgApiUser user);
        void onShareClicked();
        void onResetDevicesClicked();
        void onManageAccountClicked();
        void onHelpClicked();
        void onLoginClicked();
        void onLogoutClicked();
        void onChangeAccountClicked();
        void onFeedbackClicked();
        void onPurchaseEventClosed();
        void onSettingsClicked();
        void onRecoverClicked();
        void onCrossPlatformClicked();
        void onUpgradeClicked();

        void addLogoutListener(UserChangeListener listener);
    }

    interface View extends AbstractView {
        Presenter init(Fragment stub);
        void displayAutoCreatedUser(String name);
        void displayUser(String name, String country);

        void displayRecoverAction();
        void hideRecoverAction();

        void displayLoginAction();
        void hideLoginLogoutAction();

        void displayLogoutAction();
        void hideMenu();

        void displayChangeAccountAction();

        void displayFeedbackAction();
        void hideFeedbackAction();

        void hideCrossPlatformAction();
        void displayCrossPlatformAction();

        void displayHelpAction();
        void hideHelpAction();

        void displaySettingsAction();
        void hideSettingsAction();

        void displayUpgradeAction();
        void hideUpgradeAction();

        void hideShareAction();
        void showSharingActions();

        void hideAccountManagementAction();
        void displayAccountManagementAction();

        void showBrowser(String url);

        void showLoginScreen();
        void showUpgradeScreen();
        void showCrossPlatformRequirements();
        void showSettingsScreen();
        void showNoNetworkMessage();

        void showCannotLogoutWhileConnected();
        void showCouldNotRecoverMessage();
        void showCouldNotOpenExternalLinkError();
        void showMaximumDevicesReachedMessage();
    }

    /**
     * Keeps string lookup behind an interface; MySideMenuResourceProvider implements it over a
     * Context.
     */
    interface SideMenuResourceProvider {
        String getLoggingOutString();
        String getRecoveringString();
    }

    /**
     * Registered through Presenter.addLogoutListener; onUserChanged takes no arguments.
     */
    interface UserChangeListener {
        void onUserChanged();
    }
}
