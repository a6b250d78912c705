/*
 * Drives the options screen for one VPN profile: it builds the rows the view shows, reacts to row
 * clicks and switch toggles, and either starts the VPN or routes to the upgrade screen. Hotspot,
 * connection-target and user lookups go through a private InformationHolder that wraps the
 * injected repositories. bindView stores the view and calls update, which rebuilds the rows
 * through loadOptions and then offers the connect or the upgrade action. Every view call is
 * guarded by a null check, so the presenter keeps working after unbindView clears the view.
 */
package de.quavera.dravelio.view.options;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiServer_Light;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.tracking.model.ConnectionFailReason;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class OptionsPresenter implements OptionsScreen.Presenter {

    @Inject
    CgProfile mProfile;
    @Inject
    OptionsResourceProvider mProvider;
    @Inject
    HotspotsRepository<SituationType> mHotspotRepository;
    @Inject
    ConnectionTargetRepository<SituationType> mTargetRepository;
    @Inject
    VpnConnection.Tracker mConnectionTracker;
    @Inject
    InAppPurchaseContract.Tracker mConversionTracker;
    @Inject
    InternetHelper mConnection;
    @Inject
    UserManager mUserManager;
    @Inject
    OptionsRepository mOptionsStore;
    @Inject
    VpnManager mVpnManager;

    /**
     * Location row created by the most recent anonymous-browsing or custom-profile load;
     * onOptionClicked matches clicks against it by identity, so it has to be the same object the
     * view was given.
     */
    private OptionsScreen.CgOptions.KeyValueOption mLocationSelection;
    private OptionsScreen.View mView;

    /**
     * Rows shared by every profile layout, built once by initOptions and appended after each
     * profile's leading row.
     */
    private LinkedList<OptionsScreen.CgOptions.BaseOption> mCommonOptionsList;
    private InformationHolder mInformationHolder;

    /**
     * The double-brace block is an anonymous LinkedList subclass whose initializer runs at
     * construction and adds one switch row per profile option except CountrySelection. Each row
     * reads its title, text, on state and selectability when called rather than caching them, so
     * later loads reflect the options store without rebuilding this list.
     */
    public void initOptions() {
        mInformationHolder = new MyInformationHolder(mHotspotRepository, mTargetRepository, mUserManager);
        mCommonOptionsList = new LinkedList<OptionsScreen.CgOptions.BaseOption>() {{
            for (final CgProfile.CgOption option : mProfile.getOptions()) {
                if (option == CgProfile.CgOption.CountrySelection)
                    continue;
                add(new OptionsScreen.CgOptions.CgProfileOptionKeySwitchOption() {
                    @Override
                    public CgProfile.CgOption getOption() {
                        return option;
                    }

                    @Override
                    public String getKeyString() {
                        return mProvider.getOptionTitle(option);
                    }

                    @Override
                    public String getValueString() {
                        return mProvider.getOptionsDescription(option);
                    }

                    @Override
                    public boolean getOnValue() {
                        // The on state is looked up in the options store for the current user on
                        // each call, through the holder.
                        return mOptionsStore.isOptionEnabled(mProfile, mInformationHolder.getApiUser(), option);
                    }

                    @Override
                    public boolean isSelectable() {
                        return mProfile.isOptionSelectable(option);
                    }

                    @Override
                    @NonNull
                    public int getCategory() {
                        // Category 1 marks the shared switches; the hotspot row uses 2 and the
                        // location rows use 3 to 6.
                        return 1;
                    }
                });
            }
        }};
    }

    @Override
    public void loadOptions() {
        List<OptionsScreen.CgOptions.BaseOption> options;

        // Lazy setup lets loadOptions run even when bindView or update comes before any explicit
        // initOptions call.
        if (mInformationHolder == null || mCommonOptionsList == null)
            initOptions();

        // Only these three profiles produce rows; any other profile returns here without touching
        // the view, so whatever list it shows stays in place.
        switch (mProfile) {
            default:
                return;
            case WifiProtection:
                options = loadWifiProtectionOptions();
                break;
            case AnonymousBrowsing:
                options = loadAnonymousBrowsingOptions();
                break;
            case CustomProfile:
                options = loadCustomProfileOptions();
                break;
        }

        if (mView != null)
            mView.showOptions(options);
    }

    @Override
    public void onOptionClicked(OptionsScreen.CgOptions.BaseOption option) {
        // A hotspot row is looked up by its SSID text cast to String; if the repository has no
        // match, the currently connected hotspot is used, and if neither exists the click does
        // nothing.
        if (option instanceof OptionsScreen.CgOptions.HotspotOption) {
            CgHotspot hotspot = mInformationHolder.getHotspot((String) ((OptionsScreen.CgOptions.HotspotOption) option).getSSIDText());
            if (hotspot == null)
                hotspot = mInformationHolder.getLastHotspot();

            if (hotspot != null)
                if (mView != null)
                    mView.showHotspotActionSelection(hotspot);
            return;
        } else if (option == mLocationSelection) {
            if (mView != null)
                mView.showCountrySelection();
            return;
        }
    }

    /**
     * Puts the currently connected hotspot, if there is one, at the top with category 2, followed
     * by the shared rows; with no connected hotspot only the shared rows are returned.
     */
    private List<OptionsScreen.CgOptions.BaseOption> loadWifiProtectionOptions() {
        CgHotspot hotspot;
        List<OptionsScreen.CgOptions.BaseOption> list = new LinkedList<>();

        hotspot = mInformationHolder.getLastHotspot();

        if (hotspot != null) {
            list.add(new OptionsScreen.CgOptions.HotspotOption() {
                @Override
                public CharSequence getSSIDText() {
                    return mProvider.getSSID(hotspot);
                }

                @Override
                public CharSequence getProtectionText() {
                    return mProvider.getProtectionText(hotspot);
                }

                @Override
                public CharSequence getActionText() {
                    return mProvider.getActionText(hotspot);
                }

                @Override
                @NonNull
                public int getCategory() {
                    return 2;
                }
            });
        }

        list.addAll(mCommonOptionsList);

        return list;
    }

    private List<OptionsScreen.CgOptions.BaseOption> loadAnonymousBrowsingOptions() {
        List<OptionsScreen.CgOptions.BaseOption> list = new LinkedList<>();
        boolean isCountryType;
        CgApiCountry country;

        // Country name is shown only when the stored target type is COUNTRY. For example, type
        // COUNTRY with a stored country coded FR shows the provider's name for FR, while AUTOMATIC
        // or SERVER shows the automatic label.
        isCountryType = VpnConnection.ConnectionTargetType.COUNTRY == mInformationHolder.getConnectionType(mProfile);
        country = mInformationHolder.getLastCountry(mProfile);

        // The values are captured as final locals at load time, so the row keeps showing them
        // until the next loadOptions call, even if the repository changes in between.
        final boolean isCountry = isCountryType;
        final String countryCode = (country != null ? country.getCountryCode() : null);

        mLocationSelection = new OptionsScreen.CgOptions.KeyValueOption() {

            @Override
            public String getKeyString() {
                return mProvider.getLocationOptionKeyCountry();
            }

            @Override
            public String getValueString() {
                return (isCountry ? mProvider.getCountryName(countryCode) : mProvider.getLocationOptionValueAutomatic());
            }

            @Override
            public int getCategory() {
                return 3;
            }
        };
        list.add(mLocationSelection);
        list.addAll(mCommonOptionsList);

        return list;
    }

    /**
     * Custom-profile location row whose category, key and value all follow the stored target type.
     * AUTOMATIC gives category 4, the country key and the automatic label. COUNTRY gives 5, the
     * country key and the stored country's name. SERVER gives 6, the server key and the stored
     * server's name, which is null when no server is stored.
     */
    private List<OptionsScreen.CgOptions.BaseOption> loadCustomProfileOptions() {
        List<OptionsScreen.CgOptions.BaseOption> list = new LinkedList<>();
        final VpnConnection.ConnectionTargetType type;
        CgApiCountry country;
        CgApiServer_Light server;

        type = mInformationHolder.getConnectionType(mProfile);
        country = mInformationHolder.getLastCountry(mProfile);
        server = mInformationHolder.getLastServerToConnect(mProfile);

        final String countryCode = (country != null ? country.getCountryCode() : null);
        final String lastServer = (server != null ? server.getName() : null);

        mLocationSelection = new OptionsScreen.CgOptions.KeyValueOption() {

            @Override
            public int getCategory() {
                // Any type other than AUTOMATIC or COUNTRY, SERVER included, falls to category 6.
                switch (type) {
                    case AUTOMATIC:
                        return 4;
                    case COUNTRY:
                        return 5;
                    default:
                        return 6;
                }
            }

            @Override
            public String getKeyString() {
                switch (type) {
                    case AUTOMATIC:
                    case COUNTRY:
                        return mProvider.getLocationOptionKeyCountry();
                    case SERVER:
                        return mProvider.getLocationOptionKeyServer();
                    default:
                        return mProvider.getLocationOptionKeyCountry();
                }
            }

            @Override
            public String getValueString() {
                switch (type) {
                    case AUTOMATIC:
                        return mProvider.getLocationOptionValueAutomatic();
                    case COUNTRY:
                        return mProvider.getCountryName(countryCode);
                    case SERVER:
                        return lastServer;
                }
                // Any type outside the three handled cases shows this placeholder text.
                return "<invalid type>";
            }
        };
        list.add(mLocationSelection);
        list.addAll(mCommonOptionsList);

        return list;
    }

    @Override
    public void onOptionToggled(@NonNull OptionsScreen.CgOptions.CgProfileOptionKeySwitchOption option, boolean on) {
        CgProfile.CgOption cgOption;

        cgOption = option.getOption();

        if (mProfile.isOptionAvailableForUser(mInformationHolder.getApiUser(), cgOption)) {
            mOptionsStore.setOptionEnabled(mProfile, cgOption, on);
        } else {
            // reset the switch and offer the upgrade instead
            update();
            if (mView != null) {
                ConversionSource source = null;

                // Listed features map to a feature-specific conversion source and custom country
                // selection maps to its own; any other feature leaves the source null, which is
                // still tracked and passed to the view.
                switch (cgOption.getFeature()) {
                    case Adblock:
                    case Malware:
                    case Zip:
                    case Tracking:
                    case ExtraSpeed:
                        source = ConversionSource.FEATURE_SELECTION.feature(cgOption.getFeature());
                        break;
                    case CustomCountrySelection:
                        source = ConversionSource.COUNTRY_SELECTION;
                        break;
                }

                mConversionTracker.trackPurchaseScreenShown(source);
                mView.showUpgradeScreen(source);
            }
        }
    }

    @Override
    public void onHotspotActionSelected(CgHotspot hotspot, CgHotspot.Action action) {
        hotspot.setAction(action);
        mInformationHolder.saveHotspot(hotspot);
        loadOptions();
    }

    @Override
    public void onConnectAction() {
        // The attempt is tracked before any check, so blocked attempts are tracked too. Enabled
        // features are always read for WifiProtection, whichever profile this presenter holds.
        mConnectionTracker.trackConnectionAttempt(
                mProfile,
                ConnectionSource.APP,
                mTargetRepository.getConnectionType(),
                mOptionsStore.getEnabledFeatures(CgProfile.WifiProtection, mUserManager.getCurrentUser()),
                mTargetRepository.getConnectionTargetData()
        );

        // Checks run in order: having no network at all fails first, then WifiProtection without
        // Wi-Fi. Only when both pass is the VPN started, and then the view switches to the
        // connection screen and closes.
        if (!mConnection.isConnected()) {
            if (mView != null) {
                // The failure is tracked only while a view is bound.
                mConnectionTracker.trackConnectionFailed(ConnectionFailReason.OPEN_VPN_NO_NETWORK, 0);
                mView.showNoInternetError();
            }
        } else if (mProfile == CgProfile.WifiProtection
                && !mConnection.isConnectedViaWifi()) {
            if (mView != null)
                mView.showNoWifiError();
        } else {
            // The VPN is started even when no view is bound.
            mVpnManager.startVpn();
            if (mView != null) {
                mView.showConnectionScreen();
                mView.close();
            }
        }
    }

    @Override
    public void onUpgradeAction() {
        if (mView != null) {
            ConversionSource source;

            // The conversion source names this profile, unlike the feature-based source used in
            // onOptionToggled.
            source = ConversionSource.PROFILE_SELECTION.profile(mProfile);

            mConversionTracker.trackPurchaseScreenShown(source);
            mView.showUpgradeScreen(source);
        }
    }

    @Override
    public void bindView(AbstractView aView) {
        // aView must be an OptionsScreen.View, or the cast throws a ClassCastException.
        mView = (OptionsScreen.View) aView;
        update();
    }

    @Override
    public void update() {
        loadOptions();
        // Connect is offered when the profile is available to the current user; otherwise upgrade
        // is offered.
        if (mView != null)
            if (mProfile.isAvailableForUser(mUserManager.getCurrentUser()))
                mView.showConnectAction();
            else
                mView.showUpgradeAction();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    /**
     * Supplies the display strings for rows; the presenter calls it only from row getters, so the
     * strings are produced when the view reads them.
     */
    public interface OptionsResourceProvider {
        CharSequence getSSID(CgHotspot hotspot);

        CharSequence getProtectionText(CgHotspot hotspot);

        CharSequence getActionText(CgHotspot hotspot);

        String getOptionTitle(CgProfile.CgOption option);

        String getOptionsDescription(CgProfile.CgOption option);

        String getCountryName(String code);

        String getLocationOptionKeyCountry();

        String getLocationOptionKeyServer();

        String getLocationOptionValueAutomatic();
    }


    /**
     * Narrow lookup interface over the repositories and user manager; onConnectAction bypasses it
     * and uses the injected fields directly.
     */
    private interface InformationHolder {
        CgApiUser getApiUser();
        CgHotspot getLastHotspot();
        CgHotspot getHotspot(String ssid);
        void saveHotspot(CgHotspot hotspot);

        VpnConnection.ConnectionTargetType getConnectionType(CgProfile profile);
        CgApiCountry getLastCountry(CgProfile profile);
        CgApiServer_Light getLastServerToConnect(CgProfile profile);
    }

    /**
     * Forwards each lookup to its repository without consulting the profile arguments. The
     * connection type is the repository's single stored value, the country and server are those
     * stored for SELECTED_BY_USER, and the last hotspot is the one stored for CURRENT_CONNECTED.
     */
    private static class MyInformationHolder implements InformationHolder {
        private HotspotsRepository<SituationType> mHotspotRepository;
        private ConnectionTargetRepository<SituationType> mTargetRepository;
        private UserManager mUserManager;

        private MyInformationHolder(HotspotsRepository<SituationType> hotspotRepository,
                                    ConnectionTargetRepository<SituationType> targetRepository,
                                    UserManager userManager) {
            mHotspotRepository = hotspotRepository;
            mTargetRepository = targetRepository;
            mUserManager = userManager;
        }

        @Override
        public CgApiUser getApiUser() {
            return mUserManager.getCurrentUser();
        }

        @Override
        public CgHotspot getLastHotspot() {
            return mHotspotRepository.getHotspotForSituation(SituationType.CURRENT_CONNECTED);
        }

        @Override
        public CgHotspot getHotspot(String ssid) {
            return mHotspotRepository.getHotspot(ssid);
        }

        @Override
        public void saveHotspot(CgHotspot hotspot) {
            mHotspotRepository.saveHotspot(hotspot);
        }

        @Override
        public VpnConnection.ConnectionTargetType getConnectionType(CgProfile profile) {
            return mTargetRepository.getConnectionType();
        }

        @Override
        public CgApiCountry getLastCountry(CgProfile profile) {
            return mTargetRepository.getCountryForSituation(SituationType.SELECTED_BY_USER);
        }

        @Override
        public CgApiServer_Light getLastServerToConnect(CgProfile profile) {
            return (CgApiServer_Light) mTargetRepository.getServerForSituation(SituationType.SELECTED_BY_USER);
        }
    }
}
