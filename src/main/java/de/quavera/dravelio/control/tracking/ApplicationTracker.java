/*
 * Reports app-level events. A launch both increments a persistent launch counter and fires an
 * analytics event, while install and tutorial completion only fire events with the stored context.
 */
package de.quavera.dravelio.control.tracking;

import android.content.Context;

import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.dravelio.data.deprecated.PersistentDataCounterStatisticsStore;

public class ApplicationTracker {

    private Context mContext;
    private StatisticsRepository mStatsStore;

    public ApplicationTracker(Context context) {
        mContext = context;

        // Built here rather than injected, so each tracker writes through its own store instance.
        mStatsStore = new PersistentDataCounterStatisticsStore();
    }

    public void trackApplicationLaunch() {
        mStatsStore.incrementCounter(CounterType.ApplicationLaunches);
        new CgMixpanelTrackingEvent.ApplicationLaunched().fire(mContext);
    }

    public void trackApplicationInstall(String campaign, String mediaSource) {
        new CgMixpanelTrackingEvent.ApplicationInstalled(campaign, mediaSource).fire(mContext);
    }

    public void trackTutorialFinishedForTrackingBackwardsCompatibility() {
        new CgMixpanelTrackingEvent.TutorialFinished().fire(mContext);
    }

}
