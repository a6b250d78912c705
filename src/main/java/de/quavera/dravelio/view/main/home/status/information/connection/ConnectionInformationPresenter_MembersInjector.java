/*
 * Fills eight fields of an existing ConnectionInformationPresenter from stored Providers. The
 * constructor or `create` captures the providers once. `injectMembers` then calls `get()` on each
 * in a fixed order and passes the result to a static setter that assigns one field. Presenter
 * field names can differ from their types: `mConnection` receives an `InternetHelper`, and the
 * `*Store` fields receive repositories. The setters write the presenter's fields directly from
 * this class.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api.ApiManager;
import de.quavera.dravelio.control.vpn.IVpnManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.FavoriteRepository;
import de.quavera.dravelio.repositories.contracts.StatisticsRepository;

import javax.inject.Provider;

/**
 * Holds only providers, so a single instance can inject many presenters; each call gets values
 * anew from the providers.
 */
public final class ConnectionInformationPresenter_MembersInjector implements MembersInjector<ConnectionInformationPresenter> {
  private final Provider<ApiManager> mApiManagerProvider;

  private final Provider<IVpnManager> mVpnManagerProvider;

  private final Provider<Logger> mLoggerProvider;

  private final Provider<CountryHelper> mCountryHelperProvider;

  /**
   * Supplies the `InternetHelper` that ends up in the presenter's `mConnection` field.
   */
  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<StatisticsRepository> mStatsStoreProvider;

  private final Provider<FavoriteRepository> mFavoriteStoreProvider;

  private final Provider<ConnectionTargetRepository> mTargetStoreProvider;

  /**
   * No null checks are made here; a null provider surfaces as an exception only when
   * `injectMembers` reaches it.
   */
  public ConnectionInformationPresenter_MembersInjector(Provider<ApiManager> mApiManagerProvider,
      Provider<IVpnManager> mVpnManagerProvider, Provider<Logger> mLoggerProvider,
      Provider<CountryHelper> mCountryHelperProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<StatisticsRepository> mStatsStoreProvider,
      Provider<FavoriteRepository> mFavoriteStoreProvider,
      Provider<ConnectionTargetRepository> mTargetStoreProvider) {
    this.mApiManagerProvider = mApiManagerProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mCountryHelperProvider = mCountryHelperProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mStatsStoreProvider = mStatsStoreProvider;
    this.mFavoriteStoreProvider = mFavoriteStoreProvider;
    this.mTargetStoreProvider = mTargetStoreProvider;
  }

  /**
   * Same as calling the constructor, but typed as `MembersInjector` so callers depend only on the
   * interface.
   */
  public static MembersInjector<ConnectionInformationPresenter> create(
      Provider<ApiManager> mApiManagerProvider, Provider<IVpnManager> mVpnManagerProvider,
      Provider<Logger> mLoggerProvider, Provider<CountryHelper> mCountryHelperProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<StatisticsRepository> mStatsStoreProvider,
      Provider<FavoriteRepository> mFavoriteStoreProvider,
      Provider<ConnectionTargetRepository> mTargetStoreProvider) {
    return new ConnectionInformationPresenter_MembersInjector(mApiManagerProvider, mVpnManagerProvider, mLoggerProvider, mCountryHelperProvider, mConnectionProvider, mStatsStoreProvider, mFavoriteStoreProvider, mTargetStoreProvider);
  }

  @Override
  public void injectMembers(ConnectionInformationPresenter instance) {
    // Order runs from API manager to target store. An exception from one provider stops the
    // sequence, leaving later fields unchanged.
    injectMApiManager(instance, mApiManagerProvider.get());
    injectMVpnManager(instance, mVpnManagerProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMCountryHelper(instance, mCountryHelperProvider.get());
    // The value from `mConnectionProvider` is stored under the presenter's `mConnection` name.
    injectMConnection(instance, mConnectionProvider.get());
    injectMStatsStore(instance, mStatsStoreProvider.get());
    injectMFavoriteStore(instance, mFavoriteStoreProvider.get());
    injectMTargetStore(instance, mTargetStoreProvider.get());
  }

  /**
   * Direct field write with no check; passing null clears the field.
   */
  public static void injectMApiManager(ConnectionInformationPresenter instance,
      ApiManager mApiManager) {
    instance.mApiManager = mApiManager;
  }

  public static void injectMVpnManager(ConnectionInformationPresenter instance,
      IVpnManager mVpnManager) {
    instance.mVpnManager = mVpnManager;
  }

  public static void injectMLogger(ConnectionInformationPresenter instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMCountryHelper(ConnectionInformationPresenter instance,
      CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }

  /**
   * Can be used on its own to replace only the presenter's `InternetHelper` without touching the
   * other seven fields.
   */
  public static void injectMConnection(ConnectionInformationPresenter instance,
      InternetHelper mConnection) {
    instance.mConnection = mConnection;
  }

  public static void injectMStatsStore(ConnectionInformationPresenter instance,
      StatisticsRepository mStatsStore) {
    instance.mStatsStore = mStatsStore;
  }

  public static void injectMFavoriteStore(ConnectionInformationPresenter instance,
      FavoriteRepository mFavoriteStore) {
    instance.mFavoriteStore = mFavoriteStore;
  }

  public static void injectMTargetStore(ConnectionInformationPresenter instance,
      ConnectionTargetRepository mTargetStore) {
    // Final assignment in the `injectMembers` sequence.
    instance.mTargetStore = mTargetStore;
  }
}
