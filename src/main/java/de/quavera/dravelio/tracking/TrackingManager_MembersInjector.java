/*
 * Assigns dependencies directly into the fields of a TrackingManager, one static method per field,
 * covering logging, tracking libraries, repositories and a Context. Each method performs a single
 * unchecked assignment and returns nothing. The methods share no state and their order does not
 * matter, but all should run before the TrackingManager reads those fields.
 */
package de.quavera.dravelio.tracking;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.dravelio.logging.Logger;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

public final class TrackingManager_MembersInjector {
    public static void injectMLogger(TrackingManager instance, Logger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectMDataSource(TrackingManager instance, TrackingDataAggregator mDataSource) {
        instance.mDataSource = mDataSource;
    }

    /**
     * Receives the TrackingContract wrapper type, the same type that
     * TrackingModule_ProvideMixpanelFactory supplies, rather than a Mixpanel instance.
     */
    public static void injectLazyMixpanelAPI(TrackingManager instance, TrackingContract.LazyMixpanelAPI lazyMixpanelAPI) {
        instance.lazyMixpanelAPI = lazyMixpanelAPI;
    }

    public static void injectMAppsFlyerLib(TrackingManager instance, AppsFlyerLib mAppsFlyerLib) {
        instance.mAppsFlyerLib = mAppsFlyerLib;
    }

    public static void injectMAFStore(TrackingManager instance, AppsFlyerRepository mAFStore) {
        instance.mAFStore = mAFStore;
    }

    public static void injectMTelemetry(TrackingManager instance, TelemetryRepository mTelemetry) {
        instance.mTelemetry = mTelemetry;
    }

    public static void injectMSettings(TrackingManager instance, SettingsRepository mSettings) {
        instance.mSettings = mSettings;
    }

    public static void injectAppInternals(TrackingManager instance, AppInternalsRepository appInternals) {
        instance.appInternals = appInternals;
    }

    public static void injectMContext(TrackingManager instance, Context mContext) {
        instance.mContext = mContext;
    }
}
