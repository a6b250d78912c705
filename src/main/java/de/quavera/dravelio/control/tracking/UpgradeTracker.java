/*
 * Implements the purchase tracking contract by counting upgrades and firing a conversion event
 * with the conversion point taken from the supplied information.
 */
package de.quavera.dravelio.control.tracking;

import android.content.Context;

import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.dravelio.data.deprecated.PersistentDataCounterStatisticsStore;
import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.view.upgrade.Purchase;

public class UpgradeTracker implements Purchase.Tracker {

    private Context mContext;
    private StatisticsRepository mStatsStore;

    public UpgradeTracker(Context context) {
        mContext = context;

        mStatsStore = new PersistentDataCounterStatisticsStore();
    }

    @Override
    public void trackMultiplySuccessfullConversion() {
    }

    @Override
    public void trackSuccessfullConversion(ConversionInformation conversionInformation, dravelio.cgapi.inapp.Purchase purchase) {
        // Without conversion information nothing is recorded, neither the TotalUpgrades counter
        // nor the event.
        if (conversionInformation != null) {
            mStatsStore.incrementCounter(CounterType.TotalUpgrades);
            CgMixpanelTrackingEvent.ConversionPoint conversionPoint = conversionInformation.conversionPoint;
            new CgMixpanelTrackingEvent.ConversionDoneEventMixpanel(conversionPoint).fire(mContext);
        }
    }

}
