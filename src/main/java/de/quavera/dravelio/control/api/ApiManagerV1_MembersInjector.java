/*
 * Fills the dependency fields of an ApiManagerV1 after construction. It keeps one Provider per
 * dependency, and injectMembers asks each provider for a value and writes it into the matching
 * field through a static setter. The constructor and create only store the providers, so no
 * dependency is resolved until injectMembers runs. The static setters can also be called alone to
 * set one field, which relies on those fields being visible within this package.
 */
package de.quavera.dravelio.control.api;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiServers;

import dagger.MembersInjector;

import de.quavera.dravelio.control.billing.IPurchaseManager;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.ApiV1Helper;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

public final class ApiManagerV1_MembersInjector implements MembersInjector<ApiManagerV1> {
  private final Provider<Context> mContextProvider;

  private final Provider<IPurchaseManager> mPurchaseManagerProvider;

  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<Logger> mLoggerProvider;

  private final Provider<CountryHelper> mCountryHelperProvider;

  private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;

  private final Provider<SettingsRepository> mSettingsRepositoryProvider;

  /**
   * Separate from the countries and servers providers, so the manager's own communicator and the
   * one inside those wrappers are each resolved by their own provider call.
   */
  private final Provider<CgApiCommunicator> mCommunicatorProvider;

  private final Provider<CgApiCountries> mCountriesProvider;

  private final Provider<CgApiServers> mServersProvider;

  private final Provider<ApiV1Helper> mApiHelperProvider;

  /**
   * Stores the eleven providers without calling get() on any, keeping creation of every dependency
   * deferred to injectMembers.
   */
  public ApiManagerV1_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<IPurchaseManager> mPurchaseManagerProvider,
      Provider<IUserManager> mUserManagerProvider,
      Provider<Logger> mLoggerProvider,
      Provider<CountryHelper> mCountryHelperProvider,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider,
      Provider<SettingsRepository> mSettingsRepositoryProvider,
      Provider<CgApiCommunicator> mCommunicatorProvider,
      Provider<CgApiCountries> mCountriesProvider,
      Provider<CgApiServers> mServersProvider,
      Provider<ApiV1Helper> mApiHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mPurchaseManagerProvider = mPurchaseManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mCountryHelperProvider = mCountryHelperProvider;
    this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
    this.mSettingsRepositoryProvider = mSettingsRepositoryProvider;
    this.mCommunicatorProvider = mCommunicatorProvider;
    this.mCountriesProvider = mCountriesProvider;
    this.mServersProvider = mServersProvider;
    this.mApiHelperProvider = mApiHelperProvider;
  }

  /**
   * Static equivalent of the constructor; it does no lookups either, so it can be called before
   * the bound objects can be built.
   */
  public static MembersInjector<ApiManagerV1> create(
      Provider<Context> mContextProvider,
      Provider<IPurchaseManager> mPurchaseManagerProvider,
      Provider<IUserManager> mUserManagerProvider,
      Provider<Logger> mLoggerProvider,
      Provider<CountryHelper> mCountryHelperProvider,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider,
      Provider<SettingsRepository> mSettingsRepositoryProvider,
      Provider<CgApiCommunicator> mCommunicatorProvider,
      Provider<CgApiCountries> mCountriesProvider,
      Provider<CgApiServers> mServersProvider,
      Provider<ApiV1Helper> mApiHelperProvider) {
    return new ApiManagerV1_MembersInjector(
        mContextProvider,
        mPurchaseManagerProvider,
        mUserManagerProvider,
        mLoggerProvider,
        mCountryHelperProvider,
        mAppInternalsStoreProvider,
        mSettingsRepositoryProvider,
        mCommunicatorProvider,
        mCountriesProvider,
        mServersProvider,
        mApiHelperProvider);
  }

  /**
   * Calls get() once per provider per injection, so an unscoped binding gives this instance a new
   * object while a scoped one hands back a shared object. A provider that throws stops the
   * sequence, leaving the earlier fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(ApiManagerV1 instance) {
    // Context comes first only by position; nothing in this method reads a field after setting it,
    // so the order matters only if a provider's get() has side effects.
    injectMContext(instance, mContextProvider.get());
    injectMPurchaseManager(instance, mPurchaseManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMCountryHelper(instance, mCountryHelperProvider.get());
    injectMAppInternalsStore(instance, mAppInternalsStoreProvider.get());
    injectMSettingsRepository(instance, mSettingsRepositoryProvider.get());
    injectMCommunicator(instance, mCommunicatorProvider.get());
    injectMCountries(instance, mCountriesProvider.get());
    injectMServers(instance, mServersProvider.get());
    injectMApiHelper(instance, mApiHelperProvider.get());
  }

  /**
   * Plain field assignment with no null check, so whatever value is passed, including null, is
   * stored as is; the other setters below behave the same way.
   */
  public static void injectMContext(ApiManagerV1 instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPurchaseManager(ApiManagerV1 instance, IPurchaseManager mPurchaseManager) {
    instance.mPurchaseManager = mPurchaseManager;
  }

  public static void injectMUserManager(ApiManagerV1 instance, IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMLogger(ApiManagerV1 instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMCountryHelper(ApiManagerV1 instance, CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }

  public static void injectMAppInternalsStore(ApiManagerV1 instance,
      AppInternalsRepository mAppInternalsStore) {
    instance.mAppInternalsStore = mAppInternalsStore;
  }

  public static void injectMSettingsRepository(ApiManagerV1 instance,
      SettingsRepository mSettingsRepository) {
    instance.mSettingsRepository = mSettingsRepository;
  }

  public static void injectMCommunicator(ApiManagerV1 instance, CgApiCommunicator mCommunicator) {
    instance.mCommunicator = mCommunicator;
  }

  public static void injectMCountries(ApiManagerV1 instance, CgApiCountries mCountries) {
    instance.mCountries = mCountries;
  }

  public static void injectMServers(ApiManagerV1 instance, CgApiServers mServers) {
    instance.mServers = mServers;
  }

  /**
   * Last of the setters; adding an injected field to ApiManagerV1 needs a provider field, a
   * constructor and create parameter, a setter and a line in injectMembers.
   */
  public static void injectMApiHelper(ApiManagerV1 instance, ApiV1Helper mApiHelper) {
    instance.mApiHelper = mApiHelper;
  }
}
