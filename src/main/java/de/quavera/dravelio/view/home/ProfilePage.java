/*
 * Defines the contract for a profile page. The presenter receives the three user actions, and the
 * view offers methods to render the page and to move to other screens. Both interfaces extend the
 * generic view pager item contracts.
 */
package de.quavera.dravelio.view.home;

import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface ProfilePage extends AbstractViewPagerItem {

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void onUpgradeAction();

        void onConnectAction();

        void onOptionsClicked();
    }

    interface View extends AbstractViewPagerItem.View{

        void showTitle(String s);

        void showDescription(String s);

        void showConnectAction();

        void showUpgradeAction();

        void showOptionsButton();

        void hideOptionsButton();

        void showOptionsScreen();

        void showContentSelectionScreen();

        void close();

        void showNoInternetError();

        void showUpgradeScreen();

        void showConnectionScreen();
    }
}
