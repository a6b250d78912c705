/*
 * Defines the view and presenter contracts for a profile page shown inside a view pager, along
 * with the wiring that supplies its dependencies. ProfileModule is constructed with one profile
 * and binds that profile, a resource provider and a repository chosen for it, and a new presenter.
 * ProfileSubComponent injects the fragment and the presenter from that module, so both work
 * against the same profile.
 */
package de.quavera.dravelio.view.home.profiles;

import android.content.Context;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.data.ConnectionTargetRepository;
import de.quavera.dravelio.data.ProfileTargetStore;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

import java.util.Map;

public interface ProfilePage extends AbstractViewPagerItem {

    interface View extends AbstractViewPagerItem.View {

        void showNoInternetError();

        void showNoWifiError();

        void showConnectionScreen();

        void showContentSelectionScreen();

        void showUpgradeScreen();

        void showOptionsScreen();

        void showTitle(String title);

        void showDescription(String description);

        void showUpgradeAction();

        void showConnectAction();

        void hideOptionsButton();

        void showOptionsButton();

        void close();

    }

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void onConnectAction();

        void onUpgradeAction();

        void onOptionsClicked();

    }

    @dagger.Module
    class ProfileModule {

        private final CgProfile mProfile;

        public ProfileModule(CgProfile profile) {
            mProfile = profile;
        }

        @Provides
        CgProfile provideProfile() {
            return mProfile;
        }

        @Provides
        ProfilePresenter.ResourceProvider provideResourceProvider(Context context) {
            return new MyProfileResourceProvider(context, mProfile);
        }

        @Provides
        ConnectionTargetRepository<SituationType> provideRepository(Map<CgProfile, ProfileTargetStore> map) {
            // Looks up this profile's store in the injected map; a profile with no entry gives
            // null, which the repository factory rejects with NullPointerException because this
            // binding is not declared nullable.
            return map.get(mProfile);
        }

        @Provides
        Presenter providePresenter() {
            return new ProfilePresenter();
        }

    }

    @Subcomponent(modules = ProfileModule.class)
    interface ProfileSubComponent {

        void inject(ProfileFragment fragment);

        void inject(ProfilePresenter presenter);

    }
}
