/*
 * Lists the premium benefits shown for a subscription upgrade. Each constant carries a title
 * string resource, an icon drawable and a flag saying whether the free version offers the feature
 * in a limited form. Read-only getters expose these three values. values() returns the constants
 * in declaration order.
 */
package de.quavera.dravelio.model;

import de.quavera.dravelio.R;

/**
 * List of Premium Feature which show worth if user upgrades their subscription
 *
 */
public enum PremiumBenefit {
    /**
     * MoreServer and MultiplyDevice are the only constants constructed with the flag true; all the
     * others pass false.
     */
    MoreServer(R.string.upgrade_premium_feature_more_server_title, R.drawable.features_servers_worldwide, true),
    FreeSelection(R.string.upgrade_premium_feature_free_selection_title, R.drawable.feature_free_choice,false),
    AllDataProtected(R.string.upgrade_premium_feature_all_data_protected_title, R.drawable.feature_wifi_and_cellular, false),
    MultiplyDevice(R.string.upgrade_premium_feature_multiply_devices_title, R.drawable.feature_devices, true),
    EasyProfiles(R.string.upgrade_premium_feature_easy_to_use_profiles_title, R.drawable.feature_profiles, false),
    DataCompression(R.string.upgrade_premium_feature_data_compression_title, R.drawable.feature_data_compression, false),
    BlockMaliciousContent(R.string.upgrade_premium_feature_block_malicious_content_title, R.drawable.feature_block_malicious_content, false);

    private final int displayTitleResId;

    private final int iconImageRes;

    private static final String TAG = "PremiumBenefit";

    /** Whether the feature is only available in a limited form in the free version */
    private final boolean isLimitedAvailabilityForFree;

    /**
     * Stores the three arguments in final fields, so each constant's values are fixed once the
     * enum is initialized.
     */
    PremiumBenefit(int displayTitleResId, int iconImageRes, boolean isLimitedAvailabilityForFree) {
        this.displayTitleResId = displayTitleResId;
        this.iconImageRes = iconImageRes;
        this.isLimitedAvailabilityForFree = isLimitedAvailabilityForFree;
    }


    public int getDisplayTitleResourceId() {
        return displayTitleResId;
    }

    public int getIconImageResourceId() {
        return iconImageRes;
    }

    /**
     * True only for MoreServer and MultiplyDevice.
     */
    public boolean isLimitedAvailabilityForFree() {return isLimitedAvailabilityForFree;}

}
