/*
 * Maps each reason for showing an upgrade prompt to the drawable, title and description resources
 * of that prompt, and to the analytics conversion point it is reported under. getReasonForFeature
 * turns a blocked API feature into a reason, and getConversionPoint turns a reason into a
 * MixpanelConversionPoint.
 */
package de.quavera.dravelio.model;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.R;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConversionPoint;

public enum CgConversionReason_old {
    /**
     * Constant arguments are the image, title and description resource ids, in that order.
     * DeepLink reuses all three of UpgradeRequired's resources, while MaximumDevicesReached shares
     * only its image.
     */
    FeatureAdblock(R.drawable.conversion_adblock, R.string.conversion_title_feature_adblock, R.string.conversion_description_feature_adblock),
    FeatureDataCompression(R.drawable.data_compression_conversion, R.string.conversion_title_feature_data_compression, R.string.conversion_description_feature_data_compression),
    FeatureBlockMalware(R.drawable.conversion_anti_virus, R.string.conversion_title_feature_block_malware, R.string.conversion_description_feature_block_malware),
    FeatureAntiTracking(R.drawable.conversion_block_tracking, R.string.conversion_title_feature_anti_tracking, R.string.conversion_description_feature_anti_tracking),
    MaximumDevicesReached(R.drawable.upgrade_ghostie, R.string.conversion_title_maximum_devices_reached, R.string.conversion_description_maximum_devices_reached),
    UpgradeRequired(R.drawable.upgrade_ghostie, R.string.conversion_title_upgrade_required, R.string.conversion_description_upgrade_required),
    DeepLink(R.drawable.upgrade_ghostie, R.string.conversion_title_upgrade_required, R.string.conversion_description_upgrade_required);

    /**
     * These hold Android resource ids, which the caller resolves through a Context or Resources.
     */
    private final int imageResId;
    private final int titleTextResId;
    private final int descriptionTextResId;

    CgConversionReason_old(final int image, final int title, final int description) {
        this.imageResId = image;
        this.titleTextResId = title;
        this.descriptionTextResId = description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTitleTextResId() {
        return titleTextResId;
    }

    public int getDescriptionTextResId() {
        return descriptionTextResId;
    }

    /**
     * Zip, Adblock, Malware and Tracking get their own feature reasons, and every other feature
     * falls back to UpgradeRequired. A null feature throws NullPointerException from the switch.
     */
    public static CgConversionReason_old getReasonForFeature(final CgApiFeature.Feature feature) {
        final CgConversionReason_old reason;
        switch (feature) {
            case Zip:
                reason = CgConversionReason_old.FeatureDataCompression;
                break;
            case Adblock:
                reason = CgConversionReason_old.FeatureAdblock;
                break;
            case Malware:
                reason = CgConversionReason_old.FeatureBlockMalware;
                break;
            case Tracking:
                reason = CgConversionReason_old.FeatureAntiTracking;
                break;
            default:
                reason = CgConversionReason_old.UpgradeRequired;
                break;
        }
        return reason;
    }

    public MixpanelConversionPoint getConversionPoint() {
        // Each of the four feature reasons maps to the conversion point of the same name.
        // MaximumDevicesReached, UpgradeRequired and DeepLink all map to UpgradeRequired, so
        // DeepLink, for example, is reported as UpgradeRequired.
        return this == FeatureAdblock ? MixpanelConversionPoint.FeatureAdblock :
                this == FeatureDataCompression ? MixpanelConversionPoint.FeatureDataCompression :
                        this == FeatureBlockMalware ? MixpanelConversionPoint.FeatureBlockMalware :
                                this == FeatureAntiTracking ? MixpanelConversionPoint.FeatureAntiTracking :
                                        this == MaximumDevicesReached ? MixpanelConversionPoint.UpgradeRequired :
                                                MixpanelConversionPoint.UpgradeRequired;
    }
}
