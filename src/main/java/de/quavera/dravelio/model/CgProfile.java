/*
 * Describes the six connection profiles and the options each offers, and decides from a
 * CgApiUser's plan which of them the user may use. Each profile fixes a server filter, a
 * conversion point, texts, colours and images, plus three option sets: stock options that are
 * always on, switchable options, and options switched on by default. getEnabledFeaturesForUser
 * joins these with the choices kept in PersistentDataManager to build the feature list for the
 * API. Every availability check goes through hasFeature on the user's subscription plan.
 */
package de.quavera.dravelio.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServers;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.R;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConversionPoint;
import de.quavera.dravelio.data.deprecated.PersistentDataManager;

/**
 * The connection profiles of the home screen. Each one is unlocked by the plan feature of the same
 * name, connects through its own server filter and offers its own options. The enum name keys the
 * profile's stored settings, so renaming a constant drops them.
 */
public enum CgProfile {

    /**
     * Only BlockMalware starts on; the other four options stay off until the user switches them.
     */
    WifiProtection(CgApiFeature.Feature.WifiProtection,
            CgApiServers.CgApiServerFilter.WifiProtection,
            MixpanelConversionPoint.ProfileWifiProtection,
            R.string.profile_title_wifi, R.string.profile_description_wifi, R.string.profile_connect_action_wifi,
            R.color.wifi_base, R.color.wifi_dark, R.color.wifi_clear, R.color.wifi_lines,
            R.drawable.profile_icon_wifi, R.drawable.profile_background_wifi,
            new CgOption[]{},
            new CgOption[]{CgOption.BlockAds, CgOption.BlockMalware, CgOption.BlockTracking, CgOption.CompressData, CgOption.ExtraSpeed},
            EnumSet.of(CgOption.BlockMalware)),

    UnblockContent(CgApiFeature.Feature.UnblockContent,
            CgApiServers.CgApiServerFilter.UnblockContent,
            MixpanelConversionPoint.ProfileUnblockContent,
            R.string.profile_title_unblock, R.string.profile_description_unblock, R.string.profile_connect_action_unblock,
            R.color.unblock_base, R.color.unblock_dark, R.color.unblock_clear, R.color.unblock_lines,
            R.drawable.profile_icon_unblock, R.drawable.profile_background_unblock,
            new CgOption[]{},
            new CgOption[]{CgOption.BlockAds, CgOption.BlockMalware, CgOption.BlockTracking, CgOption.CompressData, CgOption.ExtraSpeed},
            EnumSet.noneOf(CgOption.class)),

    /**
     * Connects through the PrivateSurfing filter, and its three blocking options start on.
     */
    AnonymousBrowsing(CgApiFeature.Feature.AnonymousBrowsing,
            CgApiServers.CgApiServerFilter.PrivateSurfing,
            MixpanelConversionPoint.ProfileAnonymousBrowsing,
            R.string.profile_title_anonymous, R.string.profile_description_anonymous, R.string.profile_connect_action_anonymous,
            R.color.anonymous_base, R.color.anonymous_dark, R.color.anonymous_clear, R.color.anonymous_lines,
            R.drawable.profile_icon_anonymous, R.drawable.profile_background_anonymous,
            new CgOption[]{},
            new CgOption[]{CgOption.CountrySelection, CgOption.BlockAds, CgOption.BlockMalware, CgOption.BlockTracking, CgOption.CompressData, CgOption.ExtraSpeed},
            EnumSet.of(CgOption.BlockAds, CgOption.BlockMalware, CgOption.BlockTracking)),

    AntiCensorship(CgApiFeature.Feature.AntiCensorship,
            CgApiServers.CgApiServerFilter.AntiCensorship,
            MixpanelConversionPoint.ProfileAntiCensorship,
            R.string.profile_title_censorship, R.string.profile_description_censorship, R.string.profile_connect_action_censorship,
            R.color.censorship_base, R.color.censorship_dark, R.color.censorship_clear, R.color.censorship_lines,
            R.drawable.profile_icon_censorship, R.drawable.profile_background_censorship,
            new CgOption[]{},
            new CgOption[]{CgOption.BlockAds, CgOption.BlockMalware, CgOption.BlockTracking, CgOption.CompressData, CgOption.ExtraSpeed},
            EnumSet.noneOf(CgOption.class)),

    /**
     * CompressData is stock here, so it is always on, is left out of the switchable list, and
     * isOptionSelectable gives false for it.
     */
    DataCompression(CgApiFeature.Feature.DataCompression,
            CgApiServers.CgApiServerFilter.CountrySelection,
            MixpanelConversionPoint.ProfileDataCompression,
            R.string.profile_title_compression, R.string.profile_description_compression, R.string.profile_connect_action_compression,
            R.color.compression_base, R.color.compression_dark, R.color.compression_clear, R.color.compression_lines,
            R.drawable.profile_icon_compression, R.drawable.profile_background_compression,
            new CgOption[]{CgOption.CompressData},
            new CgOption[]{CgOption.BlockAds, CgOption.BlockMalware, CgOption.BlockTracking, CgOption.ExtraSpeed},
            EnumSet.noneOf(CgOption.class)),

    /**
     * Shares the CountrySelection filter with DataCompression and, like AnonymousBrowsing, lists
     * CountrySelection, whose feature is ignorable and so never reaches the enabled features.
     */
    CustomProfile(CgApiFeature.Feature.CustomProfile,
            CgApiServers.CgApiServerFilter.CountrySelection,
            MixpanelConversionPoint.ProfileCustom,
            R.string.profile_title_custom, R.string.profile_description_custom, R.string.profile_connect_action_custom,
            R.color.custom_base, R.color.custom_dark, R.color.custom_clear, R.color.custom_lines,
            R.drawable.profile_icon_custom, R.drawable.profile_background_custom,
            new CgOption[]{},
            new CgOption[]{CgOption.CountrySelection, CgOption.BlockAds, CgOption.BlockMalware, CgOption.BlockTracking, CgOption.CompressData, CgOption.ExtraSpeed},
            EnumSet.noneOf(CgOption.class));

    /**
     * Features of options that are settled in the app alone: they are never sent to the api as
     * enabled features, and their options are always listed.
     */
    public static final List<CgApiFeature.Feature> ignorableFeatures =
            Collections.unmodifiableList(Arrays.asList(CgApiFeature.Feature.CustomCountrySelection));

    /**
     * The options a profile can offer; the enum name keys each option's stored state.
     */
    public enum CgOption {
        CountrySelection(CgApiFeature.Feature.CustomCountrySelection,
                R.string.profile_option_title_country_selection, R.string.profile_option_description_country_selection),
        BlockAds(CgApiFeature.Feature.Adblock,
                R.string.profile_option_title_block_ads, R.string.profile_option_description_block_ads),
        BlockMalware(CgApiFeature.Feature.Malware,
                R.string.profile_option_title_block_malware, R.string.profile_option_description_block_malware),
        BlockTracking(CgApiFeature.Feature.Tracking,
                R.string.profile_option_title_block_tracking, R.string.profile_option_description_block_tracking),
        CompressData(CgApiFeature.Feature.Zip,
                R.string.profile_option_title_compress_data, R.string.profile_option_description_compress_data),
        ExtraSpeed(CgApiFeature.Feature.ExtraSpeed,
                R.string.profile_option_title_extra_speed, R.string.profile_option_description_extra_speed);

        private final CgApiFeature.Feature feature;
        private final int titleRes;
        private final int descriptionRes;

        CgOption(CgApiFeature.Feature feature, int titleRes, int descriptionRes) {
            this.feature = feature;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        public CgApiFeature.Feature getFeature() {
            return feature;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getDescriptionRes() {
            return descriptionRes;
        }

        /**
         * Whether the option is on for the profile until the user sets it.
         */
        public boolean getDefaultValueForProfile(CgProfile profile) {
            // Stock options count as on too. For example, BlockMalware is on for WifiProtection
            // through its defaults, CompressData is on for DataCompression as a stock option, and
            // BlockAds is off for UnblockContent.
            return profile.stockOptions.contains(this) || profile.defaultOptions.contains(this);
        }
    }

    private final CgApiFeature.Feature feature;
    private final CgApiServers.CgApiServerFilter filter;
    private final MixpanelConversionPoint conversionPoint;
    private final int displayNameResourceId;
    private final int descriptionTextRes;
    private final int connectActionStringRes;
    private final int baseColorRes;
    private final int darkColorRes;
    private final int clearColorRes;
    private final int linesColorRes;
    private final int iconRes;
    private final int backgroundImageRes;
    /**
     * A fixed-size list over the array given to the constructor; getStockOptions hands out a copy.
     */
    private final List<CgOption> stockOptions;
    private final CgOption[] options;
    /**
     * Read only through CgOption.getDefaultValueForProfile.
     */
    private final Set<CgOption> defaultOptions;

    CgProfile(CgApiFeature.Feature feature,
              CgApiServers.CgApiServerFilter filter,
              MixpanelConversionPoint conversionPoint,
              int displayNameResourceId, int descriptionTextRes, int connectActionStringRes,
              int baseColorRes, int darkColorRes, int clearColorRes, int linesColorRes,
              int iconRes, int backgroundImageRes,
              CgOption[] stockOptions, CgOption[] options, Set<CgOption> defaultOptions) {
        this.feature = feature;
        this.filter = filter;
        this.conversionPoint = conversionPoint;
        this.displayNameResourceId = displayNameResourceId;
        this.descriptionTextRes = descriptionTextRes;
        this.connectActionStringRes = connectActionStringRes;
        this.baseColorRes = baseColorRes;
        this.darkColorRes = darkColorRes;
        this.clearColorRes = clearColorRes;
        this.linesColorRes = linesColorRes;
        this.iconRes = iconRes;
        this.backgroundImageRes = backgroundImageRes;
        // Kept as a list so that contains can be used in isOptionSelectable and
        // getDefaultValueForProfile.
        this.stockOptions = Arrays.asList(stockOptions);
        this.options = options;
        this.defaultOptions = defaultOptions;
    }

    public CgApiServers.CgApiServerFilter getFilter() {
        return filter;
    }

    public MixpanelConversionPoint getConversionPoint() {
        return conversionPoint;
    }

    public int getDisplayNameResourceId() {
        return displayNameResourceId;
    }

    public int getDescriptionTextRes() {
        return descriptionTextRes;
    }

    public int getConnectActionStringRes() {
        return connectActionStringRes;
    }

    public int getBaseColorRes() {
        return baseColorRes;
    }

    public int getDarkColorRes() {
        return darkColorRes;
    }

    public int getClearColorRes() {
        return clearColorRes;
    }

    public int getLinesColorRes() {
        return linesColorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundImageRes() {
        return backgroundImageRes;
    }

    /**
     * Options that are always on in this profile; the user cannot switch them.
     */
    public CgOption[] getStockOptions() {
        // A new array on each call, so callers cannot change the profile's list.
        return stockOptions.toArray(new CgOption[0]);
    }

    /**
     * Options the user can switch in this profile, in display order.
     */
    public CgOption[] getOptions() {
        // A copy of the array, for the same reason.
        return options.clone();
    }

    public boolean hasSettings() {
        // Every profile here has at least four switchable options, so this is true for all six.
        return options.length > 0;
    }

    public boolean isOptionSelectable(CgOption option) {
        return !stockOptions.contains(option);
    }

    /**
     * True when the user's plan holds the profile's feature.
     */
    public boolean isAvailableForUser(CgApiUser user) {
        // A null user, or a missing subscription, product or plan, gives false.
        return hasFeature(user, feature);
    }

    /**
     * True when the user's plan holds the option's feature.
     */
    public boolean isOptionAvailableForUser(CgApiUser user, CgOption option) {
        return hasFeature(user, option.getFeature());
    }

    /**
     * True when the option is switched on (stored, or else by default) and the user may use it.
     */
    public boolean isOptionEnabled(CgApiUser user, CgOption option) {
        // The stored choice wins, and without one the profile's default applies. For example,
        // BlockAds in AnonymousBrowsing with nothing stored counts as on, yet it is enabled only
        // if the plan holds Adblock.
        boolean selected = PersistentDataManager.getInstance().getProfileOption(this, option, option.getDefaultValueForProfile(this));
        return selected && isOptionAvailableForUser(user, option);
    }

    /**
     * The features of the enabled options, without the ignorable ones; empty, not null, when none
     * qualify.
     */
    public CgApiFeature.Feature[] getEnabledFeaturesForUser(CgApiUser user) {
        List<CgApiFeature.Feature> result = new LinkedList<>();
        // Stock options need only the plan's feature; the stored choice is not read for them.
        for (CgOption option : stockOptions) {
            if (!ignorableFeatures.contains(option.getFeature()) && isOptionAvailableForUser(user, option)) {
                result.add(option.getFeature());
            }
        }
        // Switchable options must also be switched on; the constants keep the stock and switchable
        // sets apart, so no feature is added twice.
        for (CgOption option : options) {
            if (!ignorableFeatures.contains(option.getFeature()) && isOptionEnabled(user, option)) {
                result.add(option.getFeature());
            }
        }
        // For example, DataCompression for a plan holding Zip and Malware with nothing stored
        // gives only Zip: CompressData is stock, and BlockMalware is off by default in this
        // profile.
        return result.toArray(new CgApiFeature.Feature[0]);
    }

    /**
     * Walks the subscription plan's features and compares enum constants by identity; the first
     * match ends the loop.
     */
    private static boolean hasFeature(CgApiUser user, CgApiFeature.Feature wanted) {
        if (user == null || user.getSubscription() == null || user.getSubscription().getProduct() == null
                || user.getSubscription().getProduct().getPlan() == null) {
            return false;
        }
        for (CgApiFeature planFeature : user.getSubscription().getProduct().getPlan().getFeatures()) {
            if (planFeature.getFeature() == wanted) {
                return true;
            }
        }
        return false;
    }
}
