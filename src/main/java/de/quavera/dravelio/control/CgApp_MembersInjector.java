/*
 * Assigns the fifteen dependencies a CgApp needs by pulling each from its own Provider and writing
 * it directly into the app's fields, so those fields must be reachable from this package. The
 * component builds one injector through create and then calls injectMembers with the app instance.
 * The static inject methods fill single fields from a given provider. Each get call happens at
 * injection time, so a provider without a scope hands out a fresh object, while singleton-bound
 * ones return the shared instance.
 */
package de.quavera.dravelio.control;

import com.android.volley.RequestQueue;

import dravelio.cgapi.CgApiCommunicator;

import dagger.MembersInjector;

import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.data.HotspotsRepository;
import de.quavera.dravelio.data.OptionsRepository;
import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.dravelio.data.TrackingRepository;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.Purchase;

import javax.inject.Provider;

public final class CgApp_MembersInjector implements MembersInjector<CgApp> {
    /**
     * Providers are held rather than values, so nothing is built until injection runs; each one
     * feeds the CgApp field whose name is this field's name minus the Provider suffix.
     */
    private final Provider<PurchaseController> mPurchaseControllerProvider;

    private final Provider<ConnectionController> mConnectionControllerProvider;

    private final Provider<ApplicationContract.Tracker> mAppTrackerProvider;

    private final Provider<Purchase.Tracker> mConversionTrackerProvider;

    private final Provider<TrackingRepository> mTrackingStoreProvider;

    private final Provider<VpnConnection.Tracker> mConnectionTrackerProvider;

    private final Provider<UserManager> mUserManagerProvider;

    /**
     * The binding must be declared for HotspotsRepository of SituationType exactly; a raw binding
     * or one with another type parameter does not satisfy this provider.
     */
    private final Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider;

    private final Provider<OptionsRepository> mOptionsStoreProvider;

    private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;

    private final Provider<SettingsRepository> mSettingsStoreProvider;

    private final Provider<StatisticsRepository> mStatisticsStoreProvider;

    /**
     * When this provider is backed by ApiObjectsModule, resolving it creates and initializes the
     * shared communicator on first use.
     */
    private final Provider<CgApiCommunicator> mCommunicatorProvider;

    private final Provider<LinkFetcher> mLinkFetcherProvider;

    private final Provider<RequestQueue> mRequestQueueProvider;

    /**
     * Only stores the providers; no dependency is resolved or created in the constructor.
     */
    public CgApp_MembersInjector(
            Provider<PurchaseController> mPurchaseControllerProvider,
            Provider<ConnectionController> mConnectionControllerProvider,
            Provider<ApplicationContract.Tracker> mAppTrackerProvider,
            Provider<Purchase.Tracker> mConversionTrackerProvider,
            Provider<TrackingRepository> mTrackingStoreProvider,
            Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider,
            Provider<OptionsRepository> mOptionsStoreProvider,
            Provider<AppInternalsRepository> mAppInternalsStoreProvider,
            Provider<SettingsRepository> mSettingsStoreProvider,
            Provider<StatisticsRepository> mStatisticsStoreProvider,
            Provider<CgApiCommunicator> mCommunicatorProvider,
            Provider<LinkFetcher> mLinkFetcherProvider,
            Provider<RequestQueue> mRequestQueueProvider) {
        this.mPurchaseControllerProvider = mPurchaseControllerProvider;
        this.mConnectionControllerProvider = mConnectionControllerProvider;
        this.mAppTrackerProvider = mAppTrackerProvider;
        this.mConversionTrackerProvider = mConversionTrackerProvider;
        this.mTrackingStoreProvider = mTrackingStoreProvider;
        this.mConnectionTrackerProvider = mConnectionTrackerProvider;
        this.mUserManagerProvider = mUserManagerProvider;
        this.mHotspotsRepositoryProvider = mHotspotsRepositoryProvider;
        this.mOptionsStoreProvider = mOptionsStoreProvider;
        this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
        this.mSettingsStoreProvider = mSettingsStoreProvider;
        this.mStatisticsStoreProvider = mStatisticsStoreProvider;
        this.mCommunicatorProvider = mCommunicatorProvider;
        this.mLinkFetcherProvider = mLinkFetcherProvider;
        this.mRequestQueueProvider = mRequestQueueProvider;
    }

    /**
     * Static factory used in place of the constructor; it forwards the fifteen providers in the
     * same order and adds nothing else.
     */
    public static MembersInjector<CgApp> create(
            Provider<PurchaseController> mPurchaseControllerProvider,
            Provider<ConnectionController> mConnectionControllerProvider,
            Provider<ApplicationContract.Tracker> mAppTrackerProvider,
            Provider<Purchase.Tracker> mConversionTrackerProvider,
            Provider<TrackingRepository> mTrackingStoreProvider,
            Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider,
            Provider<OptionsRepository> mOptionsStoreProvider,
            Provider<AppInternalsRepository> mAppInternalsStoreProvider,
            Provider<SettingsRepository> mSettingsStoreProvider,
            Provider<StatisticsRepository> mStatisticsStoreProvider,
            Provider<CgApiCommunicator> mCommunicatorProvider,
            Provider<LinkFetcher> mLinkFetcherProvider,
            Provider<RequestQueue> mRequestQueueProvider) {
        return new CgApp_MembersInjector(mPurchaseControllerProvider, mConnectionControllerProvider,
                mAppTrackerProvider, mConversionTrackerProvider, mTrackingStoreProvider,
                mConnectionTrackerProvider, mUserManagerProvider, mHotspotsRepositoryProvider,
                mOptionsStoreProvider, mAppInternalsStoreProvider, mSettingsStoreProvider,
                mStatisticsStoreProvider, mCommunicatorProvider, mLinkFetcherProvider,
                mRequestQueueProvider);
    }

    @Override
    public void injectMembers(CgApp instance) {
        // Rejects a null target up front with a descriptive NullPointerException instead of
        // failing on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in declaration order with one get each; if any provider throws, the
        // fields before it stay set and the rest keep their previous values.
        instance.mPurchaseController = mPurchaseControllerProvider.get();
        instance.mConnectionController = mConnectionControllerProvider.get();
        instance.mAppTracker = mAppTrackerProvider.get();
        instance.mConversionTracker = mConversionTrackerProvider.get();
        instance.mTrackingStore = mTrackingStoreProvider.get();
        instance.mConnectionTracker = mConnectionTrackerProvider.get();
        instance.mUserManager = mUserManagerProvider.get();
        instance.mHotspotsRepository = mHotspotsRepositoryProvider.get();
        instance.mOptionsStore = mOptionsStoreProvider.get();
        instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
        instance.mSettingsStore = mSettingsStoreProvider.get();
        instance.mStatisticsStore = mStatisticsStoreProvider.get();
        // Resolving the communicator here can trigger its one-time setup when its binding comes
        // from ApiObjectsModule, so it is ready by the time injectMembers returns.
        instance.mCommunicator = mCommunicatorProvider.get();
        instance.mLinkFetcher = mLinkFetcherProvider.get();
        instance.mRequestQueue = mRequestQueueProvider.get();
    }

    /**
     * Per-field entry points: each resolves one provider and writes one field, with no null check
     * on the instance, so a null app fails with a plain NullPointerException.
     */
    public static void injectMPurchaseController(CgApp instance,
                                                 Provider<PurchaseController> mPurchaseControllerProvider) {
        instance.mPurchaseController = mPurchaseControllerProvider.get();
    }

    public static void injectMConnectionController(CgApp instance,
                                                   Provider<ConnectionController> mConnectionControllerProvider) {
        instance.mConnectionController = mConnectionControllerProvider.get();
    }

    public static void injectMAppTracker(CgApp instance,
                                         Provider<ApplicationContract.Tracker> mAppTrackerProvider) {
        instance.mAppTracker = mAppTrackerProvider.get();
    }

    public static void injectMConversionTracker(CgApp instance,
                                                Provider<Purchase.Tracker> mConversionTrackerProvider) {
        instance.mConversionTracker = mConversionTrackerProvider.get();
    }

    public static void injectMTrackingStore(CgApp instance,
                                            Provider<TrackingRepository> mTrackingStoreProvider) {
        instance.mTrackingStore = mTrackingStoreProvider.get();
    }

    public static void injectMConnectionTracker(CgApp instance,
                                                Provider<VpnConnection.Tracker> mConnectionTrackerProvider) {
        instance.mConnectionTracker = mConnectionTrackerProvider.get();
    }

    public static void injectMUserManager(CgApp instance,
                                          Provider<UserManager> mUserManagerProvider) {
        instance.mUserManager = mUserManagerProvider.get();
    }

    public static void injectMHotspotsRepository(CgApp instance,
                                                 Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider) {
        instance.mHotspotsRepository = mHotspotsRepositoryProvider.get();
    }

    public static void injectMOptionsStore(CgApp instance,
                                           Provider<OptionsRepository> mOptionsStoreProvider) {
        instance.mOptionsStore = mOptionsStoreProvider.get();
    }

    public static void injectMAppInternalsStore(CgApp instance,
                                                Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
        instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
    }

    public static void injectMSettingsStore(CgApp instance,
                                            Provider<SettingsRepository> mSettingsStoreProvider) {
        instance.mSettingsStore = mSettingsStoreProvider.get();
    }

    public static void injectMStatisticsStore(CgApp instance,
                                              Provider<StatisticsRepository> mStatisticsStoreProvider) {
        instance.mStatisticsStore = mStatisticsStoreProvider.get();
    }

    /**
     * Writing the communicator on its own still goes through its provider, so the same
     * initialization path applies as in injectMembers.
     */
    public static void injectMCommunicator(CgApp instance,
                                           Provider<CgApiCommunicator> mCommunicatorProvider) {
        instance.mCommunicator = mCommunicatorProvider.get();
    }

    public static void injectMLinkFetcher(CgApp instance,
                                          Provider<LinkFetcher> mLinkFetcherProvider) {
        instance.mLinkFetcher = mLinkFetcherProvider.get();
    }

    /**
     * Last of the per-field setters; unlike injectMembers, each of these leaves every other field
     * of the app untouched.
     */
    public static void injectMRequestQueue(CgApp instance,
                                           Provider<RequestQueue> mRequestQueueProvider) {
        instance.mRequestQueue = mRequestQueueProvider.get();
    }
}
