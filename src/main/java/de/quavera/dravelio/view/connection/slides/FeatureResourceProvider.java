/*
 * Supplies localized texts for the feature statistic slide by reading string resources through the
 * given Context. getFeatureText maps a feature to its title: Malware to the blocked-content title,
 * Tracking to the tracking title and Adblock to the ads title.
 */
package de.quavera.dravelio.view.connection.slides;

import android.content.Context;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.R;

public class FeatureResourceProvider implements FeatureStatisticSlidePresenter.ResourceProvider {

    private final Context mContext;

    public FeatureResourceProvider(Context context) {
        mContext = context;
    }

    @Override
    public String getZeroValueText() {
        return mContext.getString(R.string.connected_screen_stat_not_received);
    }

    @Override
    public String getNotActiveText() {
        return mContext.getString(R.string.connected_screen_feature_not_active);
    }

    @Override
    public String getAdBlockTitle() {
        return mContext.getString(R.string.connected_screen_ads_blocked);
    }

    @Override
    public String getMaliciousTitle() {
        return mContext.getString(R.string.connected_screen_content_blocked);
    }

    @Override
    public String getTrackingTitle() {
        return mContext.getString(R.string.connected_screen_tracking_blocked);
    }

    @Override
    public String getFeatureText(CgApiFeature.Feature feature) {
        // A feature without a matching case returns an empty string; a null feature throws
        // NullPointerException at the switch.
        String statistic = "";
        switch (feature) {
            case Malware:
                statistic = getMaliciousTitle();
                break;
            case Tracking:
                statistic = getTrackingTitle();
                break;
            case Adblock:
                statistic = getAdBlockTitle();
                break;
        }
        return statistic;
    }
}
