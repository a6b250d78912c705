/*
 * Tracks conversion-screen events. Each display bumps a persistent statistics counter and fires a
 * Mixpanel display event. Each upgrade click fires a Mixpanel click event. Both events carry the
 * conversion point and the profile given at construction.
 */
package de.quavera.dravelio.view.conversion;

import android.content.Context;

import de.quavera.dravelio.control.tracking.CgMixpanelTrackingEvent;
import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.dravelio.data.deprecated.PersistentDataCounterStatisticsStore;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.model.ConversionInformation;

public class ConversionTracker implements ConversionScreen.Tracker {

    private Context mContext;
    private StatisticsRepository mStatsStore;
    private CgProfile mProfile;

    public ConversionTracker(Context context, CgProfile profile) {
        mContext = context;
        mProfile = profile;
        // The statistics store is created here rather than passed in, unlike the context and
        // profile.
        mStatsStore = new PersistentDataCounterStatisticsStore();
    }

    // Implement ConversionScreen.Tracker

    @Override
    public void trackClickUpgradeButton(ConversionInformation conversionInformation) {
        final CgMixpanelTrackingEvent.ConversionPoint conPoint = conversionInformation.conversionPoint;
        new CgMixpanelTrackingEvent.ConversionWindowClickedEventMixpanel(conPoint, mProfile).fire(mContext);
    }

    @Override
    public void trackConversionWindowDisplayed(ConversionInformation conversionInformation) {
        // The counter is incremented before the display event is fired, so the count grows even if
        // firing the event fails.
        mStatsStore.incrementCounter(CounterType.ShowConversionScreen);
        final CgMixpanelTrackingEvent.ConversionPoint conPoint = conversionInformation.conversionPoint;
        new CgMixpanelTrackingEvent.ConversionWindowDisplayedEventMixpanel(conPoint, mProfile).fire(mContext);
    }

}
