/*
 * Fills the twelve injected fields of an ApiManagerV1, each from its own Provider held since
 * construction. injectMembers throws NullPointerException for a null target before any provider is
 * asked, then assigns every field with one get() call each. create wraps the constructor, and each
 * static inject method sets a single field from a provider passed in. The fields are assigned
 * directly, so they must stay non-private in ApiManagerV1 and this class must stay in the same
 * package.
 */
package de.quavera.dravelio.control.manager;

import android.content.Context;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiServiceStatus;

import dagger.MembersInjector;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.LogHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;

import javax.inject.Provider;

public final class ApiManagerV1_MembersInjector implements MembersInjector<ApiManagerV1> {
  /**
   * The providers are stored, not their values, so dependencies are resolved at injection time
   * rather than when this injector is built.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<PurchaseManager> mPurchaseManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<ApplicationContract.Tracker> mAppTrackerProvider;

  private final Provider<LogHelper> mLoggerProvider;

  private final Provider<CountryHelper> mCountryHelperProvider;

  private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;

  private final Provider<SettingsRepository> mSettingsRepositoryProvider;

  private final Provider<TrackingRepository> mTrackingStoreProvider;

  private final Provider<CgApiCommunicator> mCommunicatorProvider;

  /**
   * When bound through ApiObjectsModule, each get() builds a new CgApiServiceStatus around the
   * communicator, so two injected managers would not share status state.
   */
  private final Provider<CgApiServiceStatus> mStatusProvider;

  private final Provider<CgApiCountries> mCountriesProvider;

  /**
   * The argument order must match the field list. All twelve arrive as providers, and none of them
   * is called here.
   */
  public ApiManagerV1_MembersInjector(Provider<Context> mContextProvider, Provider<PurchaseManager> mPurchaseManagerProvider, Provider<UserManager> mUserManagerProvider, Provider<ApplicationContract.Tracker> mAppTrackerProvider, Provider<LogHelper> mLoggerProvider, Provider<CountryHelper> mCountryHelperProvider, Provider<AppInternalsRepository> mAppInternalsStoreProvider, Provider<SettingsRepository> mSettingsRepositoryProvider, Provider<TrackingRepository> mTrackingStoreProvider, Provider<CgApiCommunicator> mCommunicatorProvider, Provider<CgApiServiceStatus> mStatusProvider, Provider<CgApiCountries> mCountriesProvider) {  
    this.mContextProvider = mContextProvider;
    this.mPurchaseManagerProvider = mPurchaseManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAppTrackerProvider = mAppTrackerProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mCountryHelperProvider = mCountryHelperProvider;
    this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
    this.mSettingsRepositoryProvider = mSettingsRepositoryProvider;
    this.mTrackingStoreProvider = mTrackingStoreProvider;
    this.mCommunicatorProvider = mCommunicatorProvider;
    this.mStatusProvider = mStatusProvider;
    this.mCountriesProvider = mCountriesProvider;
  }

  /**
   * Fields are assigned in a fixed order that differs from their declaration order in
   * ApiManagerV1, with the communicator, status and countries set last. The order only matters if
   * a provider has side effects on get().
   */
  @Override
  public void injectMembers(ApiManagerV1 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, injection stops partway: earlier fields stay set and later ones keep
    // their null default.
    instance.mContext = mContextProvider.get();
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mAppTracker = mAppTrackerProvider.get();
    instance.mLogger = mLoggerProvider.get();
    instance.mCountryHelper = mCountryHelperProvider.get();
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
    instance.mSettingsRepository = mSettingsRepositoryProvider.get();
    instance.mTrackingStore = mTrackingStoreProvider.get();
    instance.mCommunicator = mCommunicatorProvider.get();
    // mStatus is assigned after mCommunicator, but nothing here links the two; the status object
    // takes its communicator through its own provider.
    instance.mStatus = mStatusProvider.get();
    instance.mCountries = mCountriesProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same twelve providers in the same
   * order.
   */
  public static MembersInjector<ApiManagerV1> create(Provider<Context> mContextProvider, Provider<PurchaseManager> mPurchaseManagerProvider, Provider<UserManager> mUserManagerProvider, Provider<ApplicationContract.Tracker> mAppTrackerProvider, Provider<LogHelper> mLoggerProvider, Provider<CountryHelper> mCountryHelperProvider, Provider<AppInternalsRepository> mAppInternalsStoreProvider, Provider<SettingsRepository> mSettingsRepositoryProvider, Provider<TrackingRepository> mTrackingStoreProvider, Provider<CgApiCommunicator> mCommunicatorProvider, Provider<CgApiServiceStatus> mStatusProvider, Provider<CgApiCountries> mCountriesProvider) {  
      return new ApiManagerV1_MembersInjector(mContextProvider, mPurchaseManagerProvider, mUserManagerProvider, mAppTrackerProvider, mLoggerProvider, mCountryHelperProvider, mAppInternalsStoreProvider, mSettingsRepositoryProvider, mTrackingStoreProvider, mCommunicatorProvider, mStatusProvider, mCountriesProvider);
  }

  /**
   * This method and each one below set one field from the given provider, with no null check on
   * the instance. A null instance still ends in NullPointerException, but only after the provider
   * has been asked for its value.
   */
  public static void injectMContext(ApiManagerV1 instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMPurchaseManager(ApiManagerV1 instance, Provider<PurchaseManager> mPurchaseManagerProvider) {
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
  }

  public static void injectMUserManager(ApiManagerV1 instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMAppTracker(ApiManagerV1 instance, Provider<ApplicationContract.Tracker> mAppTrackerProvider) {
    instance.mAppTracker = mAppTrackerProvider.get();
  }

  public static void injectMLogger(ApiManagerV1 instance, Provider<LogHelper> mLoggerProvider) {
    instance.mLogger = mLoggerProvider.get();
  }

  public static void injectMCountryHelper(ApiManagerV1 instance, Provider<CountryHelper> mCountryHelperProvider) {
    instance.mCountryHelper = mCountryHelperProvider.get();
  }

  public static void injectMAppInternalsStore(ApiManagerV1 instance, Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
  }

  public static void injectMSettingsRepository(ApiManagerV1 instance, Provider<SettingsRepository> mSettingsRepositoryProvider) {
    instance.mSettingsRepository = mSettingsRepositoryProvider.get();
  }

  public static void injectMTrackingStore(ApiManagerV1 instance, Provider<TrackingRepository> mTrackingStoreProvider) {
    instance.mTrackingStore = mTrackingStoreProvider.get();
  }

  /**
   * Sets only the communicator. mStatus and mCountries keep whatever communicator they were built
   * with.
   */
  public static void injectMCommunicator(ApiManagerV1 instance, Provider<CgApiCommunicator> mCommunicatorProvider) {
    instance.mCommunicator = mCommunicatorProvider.get();
  }

  public static void injectMStatus(ApiManagerV1 instance, Provider<CgApiServiceStatus> mStatusProvider) {
    instance.mStatus = mStatusProvider.get();
  }

  public static void injectMCountries(ApiManagerV1 instance, Provider<CgApiCountries> mCountriesProvider) {
    instance.mCountries = mCountriesProvider.get();
  }
}
