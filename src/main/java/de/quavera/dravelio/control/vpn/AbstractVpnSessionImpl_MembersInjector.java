/*
 * Injects the eight @Inject fields of AbstractVpnSessionImpl from Provider instances. create and
 * the constructor only store the providers. injectMembers calls get() on each provider once per
 * call and assigns the results, so whether instances are shared between sessions depends on the
 * providers. The static inject methods each set a single field the same way. This class lives in
 * the session's package because the target fields have package-private access.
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

public final class AbstractVpnSessionImpl_MembersInjector
    implements MembersInjector<AbstractVpnSessionImpl> {
  /**
   * Named after the target fields. mNotificationResourceProvider here holds a Provider, not the
   * resource provider itself.
   */
  private final Provider<UserManager> mUserManagerProvider;
  private final Provider<VpnConnection.NotificationResourceProvider> mNotificationResourceProvider;
  private final Provider<NotificationHelper> mNotificationHelperProvider;
  private final Provider<StatisticsRepository> mStatsStoreProvider;
  private final Provider<SettingsRepository> mSettingsStoreProvider;
  private final Provider<FeaturesPusher> mFeaturesPusherProvider;
  private final Provider<CertificatesLoader> mCertificatesLoaderProvider;
  private final Provider<ServerFetcher> mServerFetcherProvider;

  /**
   * The parameter order puts the notification resource provider before the notification helper,
   * unlike the field order in the session class. All eight parameter types differ, so passing them
   * in a wrong order fails to compile.
   */
  public AbstractVpnSessionImpl_MembersInjector(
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
   * Static factory that only forwards to the constructor, returning the injector as a
   * MembersInjector.
   */
  public static MembersInjector<AbstractVpnSessionImpl> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<VpnConnection.NotificationResourceProvider> mNotificationResourceProvider,
      Provider<NotificationHelper> mNotificationHelperProvider,
      Provider<StatisticsRepository> mStatsStoreProvider,
      Provider<SettingsRepository> mSettingsStoreProvider,
      Provider<FeaturesPusher> mFeaturesPusherProvider,
      Provider<CertificatesLoader> mCertificatesLoaderProvider,
      Provider<ServerFetcher> mServerFetcherProvider) {
    return new AbstractVpnSessionImpl_MembersInjector(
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
  public void injectMembers(AbstractVpnSessionImpl instance) {
    // A null instance is rejected before any provider is queried, so no get() side effects happen.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows the constructor's parameter order, with one get() per field for each
    // call.
    instance.mUserManager = mUserManagerProvider.get();
    instance.mNotificationResourceProvider = mNotificationResourceProvider.get();
    instance.mNotificationHelper = mNotificationHelperProvider.get();
    instance.mStatsStore = mStatsStoreProvider.get();
    instance.mSettingsStore = mSettingsStoreProvider.get();
    instance.mFeaturesPusher = mFeaturesPusherProvider.get();
    instance.mCertificatesLoader = mCertificatesLoaderProvider.get();
    instance.mServerFetcher = mServerFetcherProvider.get();
  }

  /**
   * Each static injector sets one field and calls get() again every time it is invoked,
   * independent of injectMembers.
   */
  public static void injectMUserManager(
      AbstractVpnSessionImpl instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMNotificationResourceProvider(
      AbstractVpnSessionImpl instance,
      Provider<VpnConnection.NotificationResourceProvider> mNotificationResourceProvider) {
    instance.mNotificationResourceProvider = mNotificationResourceProvider.get();
  }

  public static void injectMNotificationHelper(
      AbstractVpnSessionImpl instance, Provider<NotificationHelper> mNotificationHelperProvider) {
    instance.mNotificationHelper = mNotificationHelperProvider.get();
  }

  public static void injectMStatsStore(
      AbstractVpnSessionImpl instance, Provider<StatisticsRepository> mStatsStoreProvider) {
    instance.mStatsStore = mStatsStoreProvider.get();
  }

  public static void injectMSettingsStore(
      AbstractVpnSessionImpl instance, Provider<SettingsRepository> mSettingsStoreProvider) {
    instance.mSettingsStore = mSettingsStoreProvider.get();
  }

  public static void injectMFeaturesPusher(
      AbstractVpnSessionImpl instance, Provider<FeaturesPusher> mFeaturesPusherProvider) {
    instance.mFeaturesPusher = mFeaturesPusherProvider.get();
  }

  public static void injectMCertificatesLoader(
      AbstractVpnSessionImpl instance, Provider<CertificatesLoader> mCertificatesLoaderProvider) {
    instance.mCertificatesLoader = mCertificatesLoaderProvider.get();
  }

  public static void injectMServerFetcher(
      AbstractVpnSessionImpl instance, Provider<ServerFetcher> mServerFetcherProvider) {
    instance.mServerFetcher = mServerFetcherProvider.get();
  }
}
