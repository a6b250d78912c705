/*
 * Defines the home screen's view and presenter contract together with the Dagger subcomponent and
 * module that wire it up. The presenter handles profile selection, the manage-account action,
 * updates and an incoming recover token, while the view shows the profile list, the connection
 * screen, a browser and the outcome of recovering with a token. HomeModule binds the presenter and
 * four component views, and the subcomponent uses those bindings to fill fields in HomeFragment
 * and HomePresenter.
 */
package de.quavera.dravelio.view.home;

import androidx.annotation.NonNull;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.progress.ProgressView;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeView;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;
import de.quavera.dravelio.view.components.sidemenu.SideMenuView;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableView;

import java.util.List;

public interface HomeScreen {

    String RECOVER_TOKEN = "recover_token";

    int REQUEST_OPTIONS = 100;
    int DO_CONNECT = 200;

    interface View extends AbstractView {

        void showConnectionScreen();
        void showProfiles(List<CgProfile> profileList);
        void selectProfile(CgProfile profile);
        void close();
        void updateProfileViews();

        void showCouldNotOpenExternalLinkError();
        void closeShowLauncher();
        void showBrowser(@NonNull String targeturl);

        void showRecoverWithTokenSucceeded();
        void showRecoverWithTokenFailedNotFound();
        void showRecoverWithTokenFailedActionRequired();
        void showNetworkError();

    }

    interface Presenter extends AbstractPresenter {

        void onProfileSelected(CgProfile profile);

        void onManageAccountClicked();

        @Override
        void update();

        void setRecoverToken(String token);
    }

    /**
     * Fields of a HomeFragment or HomePresenter are only filled when the matching inject overload
     * is called with that instance; the bindings for them come from HomeModule.
     */
    @Subcomponent(modules = {HomeModule.class})
    interface HomeScreenSubComponent {

        void inject(HomeFragment targetInstance);

        void inject(HomePresenter targetInstance);

    }

    /**
     * None of these methods carries a scope annotation, so each request for a binding calls the
     * method again and hands out a new instance rather than a shared one.
     */
    @dagger.Module
    class HomeModule {

        @Provides
        ServiceUnreachableComponent.View provideUnreachableView() {
            return new ServiceUnreachableView();
        }

        @Provides
        RevokeComponent.View provideRevokeView() {
            return new RevokeView();
        }

        @Provides
        ProgressComponent.View provideProgressView() {
            return new ProgressView();
        }

        @Provides
        SideMenuComponent.View provideSideMenu() {
            return new SideMenuView();
        }

        /**
         * The presenter is built with no arguments, so anything it depends on has to arrive
         * through inject(HomePresenter).
         */
        @Provides
        Presenter providePresenter() {
            return new HomePresenter();
        }

    }

}
