/*
 * Fills the dependency fields of an already constructed FilterVpnSessionImpl, in the usual Dagger
 * members-injector shape. One Provider is held per field. create() is only a static wrapper around
 * the constructor. injectMembers() asks every provider for a value and writes it straight into the
 * session's fields. Nothing is resolved when the injector is built; each injectMembers call asks
 * all eight providers again. Injection has to run after the session is constructed and before any
 * session code reads these fields, which stay null until then.
 */
package de.quavera.dravelio.control.vpn;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.NotificationHelper;
import de.quavera.dravelio.loader.CertificatesLoader;
import de.quavera.dravelio.loader.FeaturesPusher;
import de.quavera.dravelio.loader.ServerFetcher;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.view.connection.VpnConnection;

import javax.inject.Provider;

/**
 * Each field pairs with exactly one field of FilterVpnSessionImpl, and injectMembers assigns them
 * one to one.
 */
public final class FilterVpnSessionImpl_MembersInjector implements MembersInjector<FilterVpnSessionImpl> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<VpnConnection.NotificationResourceProvider>
      mNotificationResourceProvider;

  private final Provider<NotificationHelper> mNotificationHelperProvider;

  private final Provider<StatisticsRepository> mStatsStoreProvider;

  private final Provider<SettingsRepository> mSettingsStoreProvider;

  private final Provider<FeaturesPusher> mFeaturesPusherProvider;

  private final Provider<CertificatesLoader> mCertificatesLoaderProvider;

  private final Provider<ServerFetcher> mServerFetcherProvider;

  /**
   * Only stores the providers. No get() is called here, so a provider that fails surfaces only
   * later, inside injectMembers.
   */
  public FilterVpnSessionImpl_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<VpnConnection.NotificationResourceProvider> mNotificationResourceProvider,
      Provider<NotificationHelper> mNotificationHelperProvider,
      Provider<StatisticsRepository> mStatsStoreProvider,
      Provider<SettingsRepository> mSettingsStoreProvider,
      Provider<FeaturesPusher> mFeaturesPusherProvider,
      Provider<CertificatesLoader> mCertificatesLoaderProvider,
      Provider<ServerFetcher> mServerFetcherProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mNotificationResourceProvider = mNotificationResourceProvider;
    this.mNotificationHelperProvider = mNotificationHelperProvider;
    this.mStatsStoreProvider = mStatsStoreProvider;
    this.mSettingsStoreProvider = mSettingsStoreProvider;
    this.mFeaturesPusherProvider = mFeaturesPusherProvider;
    this.mCertificatesLoaderProvider = mCertificatesLoaderProvider;
    this.mServerFetcherProvider = mServerFetcherProvider;
  }

  /**
   * Static factory that passes its arguments straight to the constructor in the same order.
   * Swapping two providers of the same type would compile but wire the wrong object.
   */
  public static MembersInjector<FilterVpnSessionImpl> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<VpnConnection.NotificationResourceProvider> mNotificationResourceProvider,
      Provider<NotificationHelper> mNotificationHelperProvider,
      Provider<StatisticsRepository> mStatsStoreProvider,
      Provider<SettingsRepository> mSettingsStoreProvider,
      Provider<FeaturesPusher> mFeaturesPusherProvider,
      Provider<CertificatesLoader> mCertificatesLoaderProvider,
      Provider<ServerFetcher> mServerFetcherProvider) {
    return new FilterVpnSessionImpl_MembersInjector(
        mUserManagerProvider,
        mNotificationResourceProvider,
        mNotificationHelperProvider,
        mStatsStoreProvider,
        mSettingsStoreProvider,
        mFeaturesPusherProvider,
        mCertificatesLoaderProvider,
        mServerFetcherProvider);
  }

  @Override
  public void injectMembers(FilterVpnSessionImpl instance) {
    // Checks null before any provider is touched, so a null target makes no get() calls at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom. If one provider throws, the fields above it are already set
    // and those below keep their old values, leaving the session partly injected.
    instance.mUserManager = mUserManagerProvider.get();
    instance.mNotificationResourceProvider = mNotificationResourceProvider.get();
    instance.mNotificationHelper = mNotificationHelperProvider.get();
    instance.mStatsStore = mStatsStoreProvider.get();
    instance.mSettingsStore = mSettingsStoreProvider.get();
    instance.mFeaturesPusher = mFeaturesPusherProvider.get();
    instance.mCertificatesLoader = mCertificatesLoaderProvider.get();
    instance.mServerFetcher = mServerFetcherProvider.get();
  }
}
