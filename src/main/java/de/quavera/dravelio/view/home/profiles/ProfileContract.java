/*
 * Defines the contract between a single profile page in a view pager and its presenter, plus the
 * Dagger wiring scoped to one profile. The view shows title, description, connect or upgrade
 * actions and errors for missing Wi-Fi or internet; the presenter reacts to connect, options and
 * upgrade. ProfileModule is built around one profile and every binding it provides is tied to that
 * profile, from text resources to the repository and VPN manager. Two subcomponents share the
 * module: one injects the fragment and presenter, the other injects ProfileVpnSessionImpl with
 * LoaderModule bindings added.
 */
package de.quavera.dravelio.view.home.profiles;

import android.content.Context;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.ProfileVpnManager;
import de.quavera.dravelio.control.vpn.ProfileVpnSessionImpl;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.loader.LoaderModule;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.connection.SimpleProfileConnectionNotificationResourceProvider;
import de.quavera.dravelio.view.connection.VpnConnection;

import java.util.Map;

public interface ProfileContract extends AbstractViewPagerItem {

    interface View extends AbstractViewPagerItem.View {

        void showTitle(String title);
        void showDescription(String description);
        void showConnectAction();
        void showUpgradeAction();

        void showOptionsScreen();
        void showConnectionScreen();
        void showUpgradeScreen();

        void close();
        void showContentSelectionScreen();

        void showOptionsButton();
        void hideOptionsButton();


        void showNoWifiError();

        void showNoInternetError();
    }

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void onConnectAction();
        void onOptionsClicked();
        void onUpgradeAction();
    }

    @Subcomponent(modules = {ProfileModule.class})
    interface ProfileSubComponent {

        void inject(ProfileFragment targetInstance);
        void inject(ProfilePresenter targetInstance);
    }

    /**
     * Unlike ProfileSubComponent, this graph also includes LoaderModule, so ProfileVpnSessionImpl
     * can receive loader bindings alongside the per-profile ones.
     */
    @Subcomponent(modules = {ProfileModule.class, LoaderModule.class})
    interface ProfileStarterSubComponent {

        void inject(ProfileVpnSessionImpl targetInstance);
    }

    @dagger.Module
    class ProfileModule {

        /**
         * Fixed at construction; a module instance serves exactly one profile, so a different
         * profile needs a new module and subcomponent.
         */
        private final CgProfile mProfile;

        public ProfileModule(CgProfile profile) {
            mProfile = profile;
        }

        /**
         * The factory rejects null here, so the module must be built with a non-null profile for
         * this binding to resolve.
         */
        @Provides
        CgProfile provideProfile() {
            return mProfile;
        }

        @Provides
        ProfilePresenter.ResourceProvider provideResourceProvider(Context context) {
            return new MyProfileResourceProvider(context, mProfile);
        }

        /**
         * Looks up this profile's entry in the injected map; if the profile has no entry, the map
         * returns null and the factory's null check throws a NullPointerException.
         */
        @Provides
        ConnectionTargetRepository<SituationType> provideRepository(Map<CgProfile, ConnectionTargetRepository<SituationType>> stores) {
            return stores.get(mProfile);
        }

        /**
         * Builds a new ProfileVpnManager for this module's profile on each request, combining the
         * injected controller and context.
         */
        @Provides
        VpnManager provideProfileStarter(ConnectionController connectionController, Context context) {
            return new ProfileVpnManager(connectionController, context, mProfile);
        }

        /**
         * Created without arguments, so its dependencies must come through
         * inject(ProfilePresenter).
         */
        @Provides
        Presenter providePresenter() {
            return new ProfilePresenter();
        }

        @Provides
        VpnConnection.NotificationResourceProvider notificationResourceProvider(Context context) {
            return new SimpleProfileConnectionNotificationResourceProvider(context, mProfile);
        }

    }

}
