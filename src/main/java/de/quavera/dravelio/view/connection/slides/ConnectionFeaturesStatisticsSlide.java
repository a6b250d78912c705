/*
 * Presenter and view contract for a slide showing one statistic as a name and value pair of
 * strings, refreshed through the presenter's updateStatistic.
 */
package de.quavera.dravelio.view.connection.slides;

import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;

public interface ConnectionFeaturesStatisticsSlide {

    interface Presenter extends AbstractViewPagerItem.Presenter {

        void updateStatistic();
    }

    interface View extends AbstractViewPagerItem.View {

        void showStatisticName(String name);

        void showStatisticValue(String value);
    }
}
