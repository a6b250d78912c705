/*
 * Implements the side-menu tracking contract. Opening settings increments a persistent counter as
 * well as firing an analytics event, while the upgrade and share clicks only fire events.
 */
package de.quavera.dravelio.control.tracking;

import android.content.Context;

import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.dravelio.data.TrackerSideMenuRepository;
import de.quavera.dravelio.data.deprecated.PersistentDataCounterStatisticsStore;

public class SideMenuTracker implements TrackerSideMenuRepository {

    private Context mContext;
    private StatisticsRepository mStatsStore;

    public SideMenuTracker(Context context) {
        mContext = context;

        mStatsStore = new PersistentDataCounterStatisticsStore();
    }

    @Override
    public void trackSettingsOpened() {
        mStatsStore.incrementCounter(CounterType.ShowSettingsScreen);
        new CgMixpanelTrackingEvent.SettingsOpened().fire(mContext);
    }

    @Override
    public void trackUpgradeButtonClicked() {
        // The conversion point is fixed to the side-menu upgrade button, and the second argument
        // is passed as null.
        new CgMixpanelTrackingEvent.ConversionWindowClickedEventMixpanel(CgMixpanelTrackingEvent.ConversionPoint.UpgradeButtonSideMenu, null).fire(mContext);
    }

    @Override
    public void trackShareButtonClicked() {
        new CgMixpanelTrackingEvent.ShareButtonClicked().fire(mContext);
    }

}
