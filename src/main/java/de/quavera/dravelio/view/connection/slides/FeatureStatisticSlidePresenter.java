/*
 * Supplies the texts for one feature statistic slide to a bound view. bindView and unbindView hold
 * the view reference. update and updateStatistic send the feature's display text and its formatted
 * count to that view, and do nothing while no view is bound. The count comes from the statistics
 * repository and becomes a short number, a zero text or a not-active text.
 */
package de.quavera.dravelio.view.connection.slides;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

/**
 * Presenter for one feature statistic. The feature must be set with setFeature before the first
 * update, because both texts are derived from it.
 */
public class FeatureStatisticSlidePresenter implements ConnectionFeaturesStatisticsSlide.Presenter {
    private ConnectionFeaturesStatisticsSlide.View mView;

    private CgApiFeature.Feature mFeature;

    @Inject
    ResourceProvider mProvider;
    @Inject
    StatisticsRepository mStatsStore;


    @Override
    public void update() {
        updateStatistic();
    }

    @Override
    public void bindView(AbstractView view) {
        // The cast throws ClassCastException unless the view implements
        // ConnectionFeaturesStatisticsSlide.View.
        mView = (ConnectionFeaturesStatisticsSlide.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void updateStatistic() {
        if (mView != null) {
            // Whatever the variable names say, the provider's feature text goes to the name slot
            // and the result of getFeatureValue goes to the value slot.
            String valueText = mProvider.getFeatureText(mFeature);
            String nameText = getFeatureValue();
            mView.showStatisticName(valueText);
            mView.showStatisticValue(nameText);
        }
    }

    private String getFeatureValue() {
        String featureValue;
        long featureCount = mStatsStore.getFeatureStatistic(mFeature);
        // A positive count is shortened, zero gets its own text, and a negative count shows the
        // not-active text.
        if (featureCount > 0) {
            featureValue = formatCount(featureCount);
        } else if (featureCount == 0) {
            featureValue = mProvider.getZeroValueText();
        } else {
            featureValue = mProvider.getNotActiveText();
        }
        return featureValue;
    }

    private String formatCount(long count) {
        long divisor;
        byte decimals;
        String suffix;

        if (count < 0) {
            return "<underflow>";
        }

        if (count < 1000) {
            return String.format("%1$d", count);
        } else if (count < 1000_000) {
            divisor = 1000;
            // The decimal digit is cut off, not rounded. For 1234, divisor 1000 gives decimals
            // (1234 / 100) % 10 = 2 and the result "1.2k". 999999 gives "999.9k", and 1500000 in
            // the next branch gives "1.5M".
            decimals = (byte)((count / (divisor / 10)) % 10);
            suffix = "%1$d.%2$dk";
        } else if (count < 1000_000_000) {
            divisor = 1000_000;
            decimals = (byte)((count / (divisor / 10)) % 10);
            suffix = "%1$d.%2$dM";
        } else {
            // Every count of a billion or more uses G. 2345678901 gives (2345678901 / 100000000) %
            // 10 = 3 and "2.3G", and larger values only grow the integer part.
            divisor = 1000_000_000;
            decimals = (byte)((count / (divisor / 10)) % 10);
            suffix = "%1$d.%2$dG";
        }

        return String.format(suffix, count / divisor, decimals);
    }

    public void setFeature(CgApiFeature.Feature feature) {
        this.mFeature = feature;
    }

    public interface ResourceProvider {
        String getTrackingTitle();

        String getAdBlockTitle();

        String getMaliciousTitle();

        String getFeatureText(CgApiFeature.Feature feature);

        String getNotActiveText();

        String getZeroValueText();
    }
}
