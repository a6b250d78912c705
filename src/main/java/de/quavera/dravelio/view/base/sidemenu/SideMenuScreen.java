/*
 * Defines the side menu's view and presenter contract. The presenter reacts to user changes and
 * menu clicks and drives the view only through the display, hide and show methods declared here.
 */
package de.quavera.dravelio.view.base.sidemenu;

import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.progress.AbstractProgressingView;

public interface SideMenuScreen {

    /**
     * Display and hide toggle individual menu entries, while the show methods navigate or pop up
     * messages.
     */
    interface View extends AbstractProgressingView {
        void displayUser(String username, String productName);
        void displayAutoCreatedUser(String productName);

        void displayLoginAction();
        /**
         * Logout is shown for accounts without a Google product id; in-app accounts get change
         * account instead.
         */
        void displayLogoutAction(); // logout
        void displayChangeAccountAction();
        void displayAccountManagementAction(); // go to website
        void displayRecoverAction();
        void displayHelpAction();
        void displaySettingsAction();
        void displayShareAction();
        void displayUpgradeAction();
        void displayFeedbackAction();

        /**
         * Closes the whole menu panel, unlike the hide methods for single actions below.
         */
        void hideMenu();
        void hideLoginLogoutAction();
        void hideAccountManagementAction();
        void hideRecoverAction();
        void hideHelpAction();
        void hideSettingsAction();
        void hideShareAction();
        void hideUpgradeAction();
        void hideFeedbackAction();

        /**
         * Opens the given URL outside the menu; the presenter calls it only with a non-null link.
         */
        void showBrowser(String url);
        void showCouldNotOpenExternalLinkError();
        void showNoNetworkMessage();
        void showCannotLogoutWhileConnected();
        void showSharingActions();
        void showLoginScreen();
        void showSettingsScreen();
        void showUpgradeScreen();
    }

    interface Presenter extends AbstractPresenter {
        /**
         * Receives the current user, or null when there is none, and refreshes the account entries
         * from it.
         */
        void onUserUpdated(CgApiUser user);
        void onLoginClicked();
        void onLogoutClicked();
        void onChangeAccountClicked();
        void onManageAccountClicked();
        void onRecoverClicked();
        void onHelpClicked();
        void onSettingsClicked();
        void onFeedbackClicked();
        void onShareClicked();
        void onUpgradeClicked();
    }
}
