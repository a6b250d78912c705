/*
 * Injects a ProfileVpnSessionImpl in the usual Dagger members-injector shape. It holds one
 * Provider for each injected field: the eight fields shared with the filter session plus the
 * profile target store, the profile and the options repository. injectMembers pulls a value from
 * every provider and writes it into the session. The static inject* methods each set one
 * profile-specific field alone. Every get() runs at injection time, and injection must finish
 * before the session's feature, certificate and server flow reads these fields.
 */
package de.quavera.dravelio.control.vpn;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.NotificationHelper;
import de.quavera.dravelio.loader.CertificatesLoader;
import de.quavera.dravelio.loader.FeaturesPusher;
import de.quavera.dravelio.loader.ServerFetcher;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.connection.VpnConnection;

import javax.inject.Provider;

public final class ProfileVpnSessionImpl_MembersInjector implements MembersInjector<ProfileVpnSessionImpl> {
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
   * The last three providers feed the fields declared in ProfileVpnSessionImpl itself; the first
   * eight cover the fields the filter session injector also sets.
   */
  private final Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider;

  private final Provider<CgProfile> mProfileProvider;

  private final Provider<OptionsRepository> mOptionsProvider;

  /**
   * Only stores the providers. No get() runs here, so a provider that fails shows up only during
   * injection.
   */
  public ProfileVpnSessionImpl_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<VpnConnection.NotificationResourceProvider> mNotificationResourceProvider,
      Provider<NotificationHelper> mNotificationHelperProvider,
      Provider<StatisticsRepository> mStatsStoreProvider,
      Provider<SettingsRepository> mSettingsStoreProvider,
      Provider<FeaturesPusher> mFeaturesPusherProvider,
      Provider<CertificatesLoader> mCertificatesLoaderProvider,
      Provider<ServerFetcher> mServerFetcherProvider,
      Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<OptionsRepository> mOptionsProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mNotificationResourceProvider = mNotificationResourceProvider;
    this.mNotificationHelperProvider = mNotificationHelperProvider;
    this.mStatsStoreProvider = mStatsStoreProvider;
    this.mSettingsStoreProvider = mSettingsStoreProvider;
    this.mFeaturesPusherProvider = mFeaturesPusherProvider;
    this.mCertificatesLoaderProvider = mCertificatesLoaderProvider;
    this.mServerFetcherProvider = mServerFetcherProvider;
    this.mProfileTargetStoreProvider = mProfileTargetStoreProvider;
    this.mProfileProvider = mProfileProvider;
    this.mOptionsProvider = mOptionsProvider;
  }

  /**
   * Static factory that forwards its arguments in the same order. Two providers of the same type
   * swapped by position would still compile.
   */
  public static MembersInjector<ProfileVpnSessionImpl> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<VpnConnection.NotificationResourceProvider> mNotificationResourceProvider,
      Provider<NotificationHelper> mNotificationHelperProvider,
      Provider<StatisticsRepository> mStatsStoreProvider,
      Provider<SettingsRepository> mSettingsStoreProvider,
      Provider<FeaturesPusher> mFeaturesPusherProvider,
      Provider<CertificatesLoader> mCertificatesLoaderProvider,
      Provider<ServerFetcher> mServerFetcherProvider,
      Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<OptionsRepository> mOptionsProvider) {
    return new ProfileVpnSessionImpl_MembersInjector(
        mUserManagerProvider,
        mNotificationResourceProvider,
        mNotificationHelperProvider,
        mStatsStoreProvider,
        mSettingsStoreProvider,
        mFeaturesPusherProvider,
        mCertificatesLoaderProvider,
        mServerFetcherProvider,
        mProfileTargetStoreProvider,
        mProfileProvider,
        mOptionsProvider);
  }

  @Override
  public void injectMembers(ProfileVpnSessionImpl instance) {
    // Fails before any provider is asked, so a null target causes no get() calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled top to bottom. If a provider throws partway, the earlier fields stay set
    // and the later ones keep their previous values.
    instance.mUserManager = mUserManagerProvider.get();
    instance.mNotificationResourceProvider = mNotificationResourceProvider.get();
    instance.mNotificationHelper = mNotificationHelperProvider.get();
    instance.mStatsStore = mStatsStoreProvider.get();
    instance.mSettingsStore = mSettingsStoreProvider.get();
    instance.mFeaturesPusher = mFeaturesPusherProvider.get();
    instance.mCertificatesLoader = mCertificatesLoaderProvider.get();
    instance.mServerFetcher = mServerFetcherProvider.get();
    // The target store read here is the one whose SELECTED_BY_USER entries the session uses as its
    // connection target.
    instance.mProfileTargetStore = mProfileTargetStoreProvider.get();
    instance.mProfile = mProfileProvider.get();
    instance.mOptions = mOptionsProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field injectors do no null check; a null instance fails at
   * the field write with a NullPointerException after the provider has already been asked.
   */
  public static void injectMProfileTargetStore(
      ProfileVpnSessionImpl instance,
      Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider) {
    instance.mProfileTargetStore = mProfileTargetStoreProvider.get();
  }

  /**
   * Replaces only the profile, leaving every other field as it was.
   */
  public static void injectMProfile(
      ProfileVpnSessionImpl instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  /**
   * Replaces only the options repository, which the session reads whenever it works out enabled
   * features.
   */
  public static void injectMOptions(
      ProfileVpnSessionImpl instance, Provider<OptionsRepository> mOptionsProvider) {
    instance.mOptions = mOptionsProvider.get();
  }
}
