/*
 * Declares the contract and dependency wiring for a screen that lists connection options for one
 * CgProfile. The Presenter receives user events (loading, connect, option clicks, switch toggles,
 * upgrade, hotspot actions) and drives a View that shows options, errors and follow-up screens.
 * CgOptions defines the item shapes passed between them, each reporting a view type and a
 * category. OptionsModule is built around a single profile and supplies the objects bound to that
 * profile plus presenter instances. OptionsSubComponent uses that module to inject the options
 * fragment, its target-selection fragments and their presenters.
 */
package de.quavera.dravelio.view.options;

import android.content.Context;
import androidx.annotation.NonNull;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.ProfileVpnManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;
import de.quavera.dravelio.view.options.content.ContentSelectionFragment;
import de.quavera.dravelio.view.options.content.countries.ContentCountrySelectionFragment;
import de.quavera.dravelio.view.options.countries.CountrySelectionFragment;
import de.quavera.dravelio.view.options.servers.ServerSelectionFragment;

import java.util.List;
import java.util.Map;

public interface OptionsScreen {
    interface Presenter extends AbstractPresenter {
        void loadOptions();

        void onConnectAction();

        void onOptionClicked(CgOptions.BaseOption option);

        /**
         * Takes the profile-backed switch type rather than any BaseOption, so the handler can read
         * the affected CgProfile.CgOption from getOption() together with the new enabled state.
         */
        void onOptionToggled(@NonNull CgOptions.CgProfileOptionKeySwitchOption option, boolean enabled);

        void onUpgradeAction();

        void onHotspotActionSelected(CgHotspot hotspot, CgHotspot.Action action);
    }

    interface View extends AbstractView {
        void showCountrySelection();

        void showOptions(List<CgOptions.BaseOption> options);

        void showConnectAction();

        void showUpgradeAction();

        void showNoInternetError();

        void showNoWifiError();

        void showUpgradeScreen(ConversionSource source);

        void showConnectionScreen();

        void showHotspotActionSelection(CgHotspot closestHotspot);

        void close();
    }

    /**
     * The private constructor keeps this holder from being instantiated or subclassed outside this
     * class, so only its constants and nested types are used.
     */
    abstract class CgOptions {

        /**
         * Category numbers overlap with the TYPE_ constants below; for example, 1 is both
         * CATEGORY_OPTIONS and TYPE_KEY_OPTION, so the two sets must not be mixed.
         */
        public static final int CATEGORY_OPTIONS = 1;
        public static final int CATEGORY_HOTSPOT = 2;
        public static final int CATEGORY_ANONYMOUS_LOCATION = 3;

        public static final int CATEGORY_CUSTOM_LOCATION = 4;
        public static final int CATEGORY_CUSTOM_COUNTRY = 5;
        public static final int CATEGORY_CUSTOM_SERVER = 6;

        /**
         * Each abstract option class below returns one of these from getViewType(), so a subclass
         * picks its layout by choosing a base class unless it overrides the method.
         */
        public static final int TYPE_KEY_OPTION = 1;
        public static final int TYPE_KEY_VALUE_OPTION = 2;
        public static final int TYPE_KEY_ICON_OPTION = 3;
        public static final int TYPE_KEY_SWITCH_OPTION = 4;
        public static final int TYPE_HOTSPOT_OPTION = 5;

        private CgOptions() {}

        /**
         * The view type and the category are independent; for example, a hotspot item reports
         * TYPE_HOTSPOT_OPTION whatever category its subclass returns.
         */
        public interface BaseOption {
            int getViewType();

            int getCategory();
        }

        public interface KeyBaseOption extends BaseOption {
            String getKeyString();
        }

        public static abstract class KeyOption implements KeyBaseOption {
            @Override
            public int getViewType() {
                return TYPE_KEY_OPTION;
            }
        }

        public static abstract class KeyValueOption implements KeyBaseOption {
            @Override
            public int getViewType() {
                return TYPE_KEY_VALUE_OPTION;
            }

            public abstract String getValueString();
        }

        public static abstract class KeyIconOption implements KeyBaseOption {
            @Override
            public int getViewType() {
                return TYPE_KEY_ICON_OPTION;
            }
        }

        public static abstract class KeySwitchOption implements KeyBaseOption {
            @Override
            public int getViewType() {
                return TYPE_KEY_SWITCH_OPTION;
            }

            public abstract String getValueString();

            public abstract boolean getOnValue();

            public abstract boolean isSelectable();
        }

        /**
         * This is the only switch subtype accepted by Presenter.onOptionToggled, and getOption()
         * links the row to the profile option it reflects.
         */
        public static abstract class CgProfileOptionKeySwitchOption extends KeySwitchOption {
            public abstract CgProfile.CgOption getOption();
        }

        public static abstract class HotspotOption implements BaseOption {
            @Override
            public int getViewType() {
                return TYPE_HOTSPOT_OPTION;
            }

            public abstract CharSequence getSSIDText();

            public abstract CharSequence getActionText();

            public abstract CharSequence getProtectionText();
        }
    }

    /**
     * Holds one profile for the whole module, and the profile, repository and VPN manager
     * providers all read mProfile, so one module instance serves exactly one profile.
     */
    @Module
    class OptionsModule {

        private final CgProfile mProfile;

        public OptionsModule(CgProfile profile) {
            mProfile = profile;
        }

        @Provides
        CgProfile provideProfile() {
            return mProfile;
        }

        @Provides
        OptionsPresenter.OptionsResourceProvider provideProvider(Context context, CountryHelper countryHelper) {
            return new MyOptionsResourceProvider(context, countryHelper);
        }

        /**
         * Picks this profile's repository out of the shared map. If the map has no entry for
         * mProfile, get returns null and the factory's non-null check then throws.
         */
        @Provides
        ConnectionTargetRepository<SituationType> provideTargetRepository(Map<CgProfile, ConnectionTargetRepository<SituationType>> profileTargetStoreMap) {
            return profileTargetStoreMap.get(mProfile);
        }

        /**
         * Builds a new ProfileVpnManager on each call, tied to the profile this module was created
         * with.
         */
        @Provides
        VpnManager provideProfileStarter(ConnectionController connectionController, Context context) {
            return new ProfileVpnManager(connectionController, context, mProfile);
        }

        /**
         * These presenters use no-argument constructors and carry no scope, so each request yields
         * a new instance. The subcomponent declares an inject method for each of these five
         * presenter types.
         */
        @Provides
        Presenter provideOptionsPresenter() {
            return new OptionsPresenter();
        }

        @Provides
        TargetSelectionScreen.ServersPresenter provideServersPresenter() {
            return new ServerSelectionFragment.ServersPresenter();
        }

        @Provides
        TargetSelectionScreen.ContentCountriesPresenter provideContentCountriesPresenter() {
            return new ContentCountrySelectionFragment.ContentCountriesPresenter();
        }

        @Provides
        TargetSelectionScreen.ContentGroupsPresenter provideContentGroupPresenter() {
            return new ContentSelectionFragment.ContentGroupsPresenter();
        }

        @Provides
        TargetSelectionScreen.CountriesPresenter provideCountriesPresenter() {
            return new CountrySelectionFragment.CountriesPresenter();
        }


    }

    /**
     * Every method here is a void inject method and none is a provision method. Each injected
     * fragment or presenter therefore draws on the single profile held by OptionsModule.
     */
    @Subcomponent(modules = {OptionsModule.class})
    interface OptionsSubComponent {
        void inject(OptionsFragment optionsFragment);

        void inject(CountrySelectionFragment.CountriesPresenter countriesPresenter);

        void inject(CountrySelectionFragment countrySelectionFragment);

        void inject(ServerSelectionFragment.ServersPresenter serversPresenter);

        void inject(ServerSelectionFragment serverSelectionFragment);

        void inject(ContentSelectionFragment.ContentGroupsPresenter contentsPresenter);

        void inject(ContentSelectionFragment contentSelectionFragment);

        void inject(ContentCountrySelectionFragment.ContentCountriesPresenter countriesPresenter);

        void inject(ContentCountrySelectionFragment contentCountrySelectionFragment);

        void inject(OptionsPresenter optionsPresenter);
    }
}
