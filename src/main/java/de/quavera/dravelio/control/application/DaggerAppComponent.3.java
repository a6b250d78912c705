package de.quavera.dravelio.control.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;

import dravelio.cgapi2.control.CgApi2Client;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.cgapi2.control.IApiCacheManager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import dagger.internal.DoubleCheck;

import de.quavera.dravelio.control.ControllerModule;
import de.quavera.dravelio.control.ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ConnectionFailTrackerFactory;
import de.quavera.dravelio.control.ControllerModule_ConnectionFailTrackingSessionFactory;
import de.quavera.dravelio.control.ControllerModule_GetNotificationCenterFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideCrmManagerFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ServiceNotificationManagerFactory;
import de.quavera.dravelio.control.ControllerModule_TrackingManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_VpnClientFactory;
import de.quavera.dravelio.control.ControllerModule_VpnManager3$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_WidgetManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.api2.CgApiModule;
import de.quavera.dravelio.control.api2.CgApiModule_ApiCacheManagerFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideApi2ClientFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideApi2ManagerFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideBrowserHelperFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideCidFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideCloudFlareIPsFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsDomainFrontingFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsDomainFrontingForceIPv4Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsDomainFrontingForceIPv6Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsNormalFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsNormalForceIPv4Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideDnsNormalForceIPv6Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideGsonConverterFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideGsonFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHeaderAppKeyFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHeaderDeviceIdentificationFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientApiBaseFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientApiFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientDomainFrontingFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientDomainFrontingForceIPv4Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientDomainFrontingForceIPv6Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientNormalForceIPv4Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideHttpClientNormalForceIPv6Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideMachineNameFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvidePlainHttpClientFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideQueriesDeviceInfoFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideRetrofitApiDomainFrontingFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideRetrofitApiNormalFactory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideRetrofitDomainFrontingForceIPv4Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideRetrofitDomainFrontingForceIPv6Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideRetrofitNormalForceIPv4Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideRetrofitNormalForceIPv6Factory;
import de.quavera.dravelio.control.api2.CgApiModule_ProvideSocketFactoryFactory;
import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.connectioncheck.IConnectionChecker;
import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences;
import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.FileHelper;
import de.quavera.dravelio.helper.GestureHelper;
import de.quavera.dravelio.helper.HelperModule;
import de.quavera.dravelio.helper.HelperModule_GestureHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideLogger$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ShakeHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_AppsFlyerRepository$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApiCache$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApiRepositoryFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideAppsFlyerPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideCertificatesRepository$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideDedicatedIpPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideDedicatedIpRepositoryFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideLinkCache$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideMasterKeyFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideSettingsRepository$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTargetSelectionRepositoryFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTelemetryPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.tracking.TrackingModule;
import de.quavera.dravelio.tracking.TrackingModule_ProvideMixpanelFactory;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<IApiCacheManager> apiCacheManagerProvider;

  private Provider<AppsFlyerRepository> appsFlyerRepository$app_googleDravelioReleaseProvider;

  private Provider<Application.ActivityLifecycleCallbacks> callbacksProvider;

  private Provider<IVpnManager3.IClientDataRetriever> clientDataRetriever$app_googleDravelioReleaseProvider;

  private Provider<IConnectionFailTracker> connectionFailTrackerProvider;

  private Provider<IConnectionFailTracker.Session> connectionFailTrackingSessionProvider;

  private Provider<GestureHelper> gestureHelper$app_googleDravelioReleaseProvider;

  private Provider<INotificationCenter> getNotificationCenterProvider;

  private Provider<InstabugInvokeHelper> instabugInvokeHelper$app_googleDravelioReleaseProvider;

  private Provider<Gson> normalGson$app_googleDravelioReleaseProvider;

  private Provider<CgApi2Client> provideApi2ClientProvider;

  private Provider<IApi2Manager> provideApi2ManagerProvider;

  private Provider<SharedPreferences> provideApiCache$app_googleDravelioReleaseProvider;

  private Provider<ApiRepository> provideApiRepositoryProvider;

  private Provider<AppInternalsRepository> provideAppInternals$app_googleDravelioReleaseProvider;

  private Provider<AppSplitTunnelRepository> provideAppSplitTunnelRepository$app_googleDravelioReleaseProvider;

  private Provider<SharedPreferences> provideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseProvider;

  private Provider<BestEffortEncryptedSharedPreferences> provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider;

  private Provider<CompatEncryptedSharedPreferences> provideApplicationEncryptedPreferences$app_googleDravelioReleaseProvider;

  private Provider<SharedPreferences> provideApplicationPreferences$app_googleDravelioReleaseProvider;

  private Provider<SharedPreferences> provideAppsFlyerPreferences$app_googleDravelioReleaseProvider;

  private Provider<IBilling2Manager> provideBilling$app_googleDravelioReleaseProvider;

  private Provider<BrowserHelper> provideBrowserHelperProvider;

  private Provider<CertificatesRepository> provideCertificatesRepository$app_googleDravelioReleaseProvider;

  private Provider<String> provideCidProvider;

  private Provider<Gson> provideCleanGson$app_googleDravelioReleaseProvider;

  private Provider<List<InetAddress>> provideCloudFlareIPsProvider;

  private Provider<IConnectionChecker> provideConnectionChecker$app_googleDravelioReleaseProvider;

  private Provider<Context> provideContextProvider;

  private Provider<ICrmManager> provideCrmManagerProvider;

  private Provider<BestEffortEncryptedSharedPreferences> provideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseProvider;

  private Provider<CompatEncryptedSharedPreferences> provideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseProvider;

  private Provider<SharedPreferences> provideDedicatedIpPreferences$app_googleDravelioReleaseProvider;

  private Provider<DedicatedIpInfoRepository> provideDedicatedIpRepositoryProvider;

  private Provider<SharedPreferences> provideDefaultSharedPreferences$app_googleDravelioReleaseProvider;

  private Provider<Dns> provideDnsDomainFrontingForceIPv4Provider;

  private Provider<Dns> provideDnsDomainFrontingForceIPv6Provider;

  private Provider<Dns> provideDnsDomainFrontingProvider;

  private Provider<Dns> provideDnsNormalForceIPv4Provider;

  private Provider<Dns> provideDnsNormalForceIPv6Provider;

  private Provider<Dns> provideDnsNormalProvider;

  private Provider<SharedPreferences> provideFavoritePreferences$app_googleDravelioReleaseProvider;

  private Provider<FileHelper> provideFileHelper$app_googleDravelioReleaseProvider;

  private Provider<GsonConverterFactory> provideGsonConverterProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<String> provideHeaderAppKeyProvider;

  private Provider<Map<String, String>> provideHeaderDeviceIdentificationProvider;

  private Provider<IHotspotManager> provideHotspotManager$app_googleDravelioReleaseProvider;

  private Provider<OkHttpClient> provideHttpClientApiBaseProvider;

  private Provider<OkHttpClient> provideHttpClientApiProvider;

  private Provider<OkHttpClient> provideHttpClientDomainFrontingForceIPv4Provider;

  private Provider<OkHttpClient> provideHttpClientDomainFrontingForceIPv6Provider;

  private Provider<OkHttpClient> provideHttpClientDomainFrontingProvider;

  private Provider<OkHttpClient> provideHttpClientNormalForceIPv4Provider;

  // Builds all providers in dependency order; a provider must be assigned before it is passed on.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final HelperModule helperModuleParam,
      final RepositoriesModule repositoriesModuleParam,
      final ControllerModule controllerModuleParam, final TrackingModule trackingModuleParam,
      final CgApiModule cgApiModuleParam) {
    // Nearly every later provider takes the context, so it is assigned first. DoubleCheck makes
    // every consumer share one Context instance.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // The logger is scoped and is passed to many providers below, so it must come before all of
    // them.
    this.provideLogger$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_ProvideLogger$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider));
    // This provider is not wrapped in DoubleCheck, so every get() calls the module again instead
    // of reusing a value.
    this.provideHeaderAppKeyProvider = CgApiModule_ProvideHeaderAppKeyFactory.create(cgApiModuleParam);
    // These preferences are unscoped; each get() asks the module for them again. App internals
    // (254) reads them through this provider.
    this.provideDefaultSharedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideInstallationHelper$app_googleDravelioReleaseProvider = HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider, provideLogger$app_googleDravelioReleaseProvider);
    // App internals needs both the default preferences and the installation helper, so both are
    // assigned on the lines above.
    this.provideAppInternals$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideDefaultSharedPreferences$app_googleDravelioReleaseProvider, provideInstallationHelper$app_googleDravelioReleaseProvider);
    // The header map and the query info (256) are unscoped and read app internals. The Api2 client
    // captures these providers, not fixed values.
    this.provideHeaderDeviceIdentificationProvider = CgApiModule_ProvideHeaderDeviceIdentificationFactory.create(cgApiModuleParam, provideAppInternals$app_googleDravelioReleaseProvider);
    this.provideQueriesDeviceInfoProvider = CgApiModule_ProvideQueriesDeviceInfoFactory.create(cgApiModuleParam, provideContextProvider, provideAppInternals$app_googleDravelioReleaseProvider);
    // The Api2 client is built once, on its first get(), from the app-key header, the
    // device-identification header and the device-info query providers.
    this.provideApi2ClientProvider = DoubleCheck.provider(CgApiModule_ProvideApi2ClientFactory.create(cgApiModuleParam, provideHeaderAppKeyProvider, provideHeaderDeviceIdentificationProvider, provideQueriesDeviceInfoProvider));
    this.provideSocketFactoryProvider = CgApiModule_ProvideSocketFactoryFactory.create(cgApiModuleParam);
    // The HTTP clients form a chain: socket factory, plain client, API base (260), then the API
    // client with normal DNS (262). Each link captures the one before it, so their order is fixed.
    this.providePlainHttpClientProvider = CgApiModule_ProvidePlainHttpClientFactory.create(cgApiModuleParam, provideSocketFactoryProvider);
    this.provideHttpClientApiBaseProvider = CgApiModule_ProvideHttpClientApiBaseFactory.create(cgApiModuleParam, providePlainHttpClientProvider, provideLogger$app_googleDravelioReleaseProvider);
    this.provideDnsNormalProvider = CgApiModule_ProvideDnsNormalFactory.create(cgApiModuleParam, provideLogger$app_googleDravelioReleaseProvider);
    // The API client is unscoped, so each get() yields whatever the module builds on that call.
    // The CRM manager and the connection checker take this provider, not a single client.
    this.provideHttpClientApiProvider = CgApiModule_ProvideHttpClientApiFactory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsNormalProvider);
    this.provideCloudFlareIPsProvider = CgApiModule_ProvideCloudFlareIPsFactory.create(cgApiModuleParam);
    this.normalGson$app_googleDravelioReleaseProvider = RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.create(repositoriesModuleParam);
    this.provideApiCache$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApiCache$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    // The API repository is scoped, so the user manager, the client data retriever and the
    // settings repository all see the same instance.
    this.provideApiRepositoryProvider = DoubleCheck.provider(RepositoriesModule_ProvideApiRepositoryFactory.create(repositoriesModuleParam, provideLogger$app_googleDravelioReleaseProvider, normalGson$app_googleDravelioReleaseProvider, provideApiCache$app_googleDravelioReleaseProvider));
    this.provideApplicationPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    // One master-key provider feeds both the application encrypted preferences (269) and the
    // dedicated-IP encrypted preferences (302).
    this.provideMasterKeyProvider = RepositoriesModule_ProvideMasterKeyFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideApplicationEncryptedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideMasterKeyProvider);
    // The best-effort preferences combine the plain preferences with the encrypted ones, so both
    // must be assigned before this line.
    this.provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideApplicationPreferences$app_googleDravelioReleaseProvider, provideApplicationEncryptedPreferences$app_googleDravelioReleaseProvider);
    this.provideWifiProtectionPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideCleanGson$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory.create(repositoriesModuleParam);
    // The settings repository is scoped and must exist before the domain-fronting DNS (274). It is
    // also needed by the cache manager, the CRM manager and the connection checker.
    this.provideSettingsRepository$app_googleDravelioReleaseProvider = DoubleCheck.provider(RepositoriesModule_ProvideSettingsRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideApiRepositoryProvider, provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider, provideWifiProtectionPreferences$app_googleDravelioReleaseProvider, provideCleanGson$app_googleDravelioReleaseProvider));
    // Domain-fronting DNS reads the IP list from 263 and the settings repository. Its IPv4 and
    // IPv6 variants (286, 289) wrap this provider, so it must come first.
    this.provideDnsDomainFrontingProvider = CgApiModule_ProvideDnsDomainFrontingFactory.create(cgApiModuleParam, provideCloudFlareIPsProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider);
    this.provideHttpClientDomainFrontingProvider = CgApiModule_ProvideHttpClientDomainFrontingFactory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsDomainFrontingProvider);
    this.provideGsonProvider = CgApiModule_ProvideGsonFactory.create(cgApiModuleParam);
    // The converter is scoped, so all six Retrofit providers below share one GsonConverterFactory
    // built from the Gson at 276.
    this.provideGsonConverterProvider = DoubleCheck.provider(CgApiModule_ProvideGsonConverterFactory.create(cgApiModuleParam, provideGsonProvider));
    this.provideRetrofitApiNormalProvider = CgApiModule_ProvideRetrofitApiNormalFactory.create(cgApiModuleParam, provideHttpClientApiProvider, provideGsonConverterProvider);
    this.provideRetrofitApiDomainFrontingProvider = CgApiModule_ProvideRetrofitApiDomainFrontingFactory.create(cgApiModuleParam, provideHttpClientDomainFrontingProvider, provideGsonConverterProvider);
    // Each Force IPv4 or IPv6 variant runs Dns, then HTTP client, then Retrofit, and wraps the
    // base Dns from 261 or 274. The three lines of a variant must stay in this order.
    this.provideDnsNormalForceIPv4Provider = CgApiModule_ProvideDnsNormalForceIPv4Factory.create(cgApiModuleParam, provideDnsNormalProvider);
    this.provideHttpClientNormalForceIPv4Provider = CgApiModule_ProvideHttpClientNormalForceIPv4Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsNormalForceIPv4Provider);
    this.provideRetrofitNormalForceIPv4Provider = CgApiModule_ProvideRetrofitNormalForceIPv4Factory.create(cgApiModuleParam, provideHttpClientNormalForceIPv4Provider, provideGsonConverterProvider);
    this.provideDnsNormalForceIPv6Provider = CgApiModule_ProvideDnsNormalForceIPv6Factory.create(cgApiModuleParam, provideDnsNormalProvider);
    this.provideHttpClientNormalForceIPv6Provider = CgApiModule_ProvideHttpClientNormalForceIPv6Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsNormalForceIPv6Provider);
    this.provideRetrofitNormalForceIPv6Provider = CgApiModule_ProvideRetrofitNormalForceIPv6Factory.create(cgApiModuleParam, provideHttpClientNormalForceIPv6Provider, provideGsonConverterProvider);
    this.provideDnsDomainFrontingForceIPv4Provider = CgApiModule_ProvideDnsDomainFrontingForceIPv4Factory.create(cgApiModuleParam, provideDnsDomainFrontingProvider);
    this.provideHttpClientDomainFrontingForceIPv4Provider = CgApiModule_ProvideHttpClientDomainFrontingForceIPv4Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsDomainFrontingForceIPv4Provider);
    this.provideRetrofitDomainFrontingForceIPv4Provider = CgApiModule_ProvideRetrofitDomainFrontingForceIPv4Factory.create(cgApiModuleParam, provideHttpClientDomainFrontingForceIPv4Provider, provideGsonConverterProvider);
    this.provideDnsDomainFrontingForceIPv6Provider = CgApiModule_ProvideDnsDomainFrontingForceIPv6Factory.create(cgApiModuleParam, provideDnsDomainFrontingProvider);
    this.provideHttpClientDomainFrontingForceIPv6Provider = CgApiModule_ProvideHttpClientDomainFrontingForceIPv6Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsDomainFrontingForceIPv6Provider);
    this.provideRetrofitDomainFrontingForceIPv6Provider = CgApiModule_ProvideRetrofitDomainFrontingForceIPv6Factory.create(cgApiModuleParam, provideHttpClientDomainFrontingForceIPv6Provider, provideGsonConverterProvider);
    // The cache manager captures all six Retrofit providers, the two main HTTP clients, the API
    // cache preferences and the settings repository. That is why all four Force IPv4/IPv6 chains
    // must be assigned before this line.
    this.apiCacheManagerProvider = DoubleCheck.provider(CgApiModule_ApiCacheManagerFactory.create(cgApiModuleParam, provideContextProvider, provideHttpClientApiProvider, provideHttpClientDomainFrontingProvider, provideRetrofitApiNormalProvider, provideRetrofitApiDomainFrontingProvider, provideRetrofitNormalForceIPv4Provider, provideRetrofitNormalForceIPv6Provider, provideRetrofitDomainFrontingForceIPv4Provider, provideRetrofitDomainFrontingForceIPv6Provider, provideApiCache$app_googleDravelioReleaseProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider, normalGson$app_googleDravelioReleaseProvider));
    this.provideCidProvider = CgApiModule_ProvideCidFactory.create(cgApiModuleParam, provideAppInternals$app_googleDravelioReleaseProvider);
    this.provideMachineNameProvider = CgApiModule_ProvideMachineNameFactory.create(cgApiModuleParam);
    // The Api2 manager needs the scoped Api2 client (257) and the scoped cache manager (292). The
    // cid and machine-name providers it receives are unscoped, so each get() on them is a fresh
    // module call.
    this.provideApi2ManagerProvider = DoubleCheck.provider(CgApiModule_ProvideApi2ManagerFactory.create(cgApiModuleParam, provideLogger$app_googleDravelioReleaseProvider, provideApi2ClientProvider, apiCacheManagerProvider, provideCidProvider, provideMachineNameProvider));
    // Lifecycle callbacks and the application (297) are scoped module values. Most controller
    // providers below take the application, so 297 must precede them.
    this.callbacksProvider = DoubleCheck.provider(AppModule_CallbacksFactory.create(appModuleParam, provideContextProvider));
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));
    this.getNotificationCenterProvider = DoubleCheck.provider(ControllerModule_GetNotificationCenterFactory.create(controllerModuleParam, providesApplicationProvider));
    this.trackingManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_TrackingManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    this.provideHotspotManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    this.provideDedicatedIpPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDedicatedIpPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideMasterKeyProvider);
    this.provideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideDedicatedIpPreferences$app_googleDravelioReleaseProvider, provideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseProvider);
    // The dedicated-IP repository is scoped and is shared by target selection (317) and the client
    // data retriever (321). It reads through the best-effort preferences assigned at 303.
    this.provideDedicatedIpRepositoryProvider = DoubleCheck.provider(RepositoriesModule_ProvideDedicatedIpRepositoryFactory.create(repositoriesModuleParam, provideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseProvider));
    this.provideShortcutManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    // The helper at 306 is scoped and shared by the shake helper (307) and the gesture helper
    // (333), so it must be assigned before both.
    this.instabugInvokeHelper$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideSettingsRepository$app_googleDravelioReleaseProvider));
    this.shakeHelper$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_ShakeHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider, instabugInvokeHelper$app_googleDravelioReleaseProvider));
    this.vpnClientProvider = DoubleCheck.provider(ControllerModule_VpnClientFactory.create(controllerModuleParam, providesApplicationProvider));
    // The user repository is unscoped, but the scoped user manager (310) gets it only once, when
    // the manager is built.
    this.provideUserRepository2$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, normalGson$app_googleDravelioReleaseProvider, provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider);
    // The user manager needs the Api2 manager, the API repository, the user repository and the
    // shortcut manager (305), which are all assigned above.
    this.provideUserManager2$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory.create(controllerModuleParam, provideLogger$app_googleDravelioReleaseProvider, providesApplicationProvider, provideApi2ManagerProvider, provideApiRepositoryProvider, provideUserRepository2$app_googleDravelioReleaseProvider, provideShortcutManager$app_googleDravelioReleaseProvider));
    this.provideFileHelper$app_googleDravelioReleaseProvider = HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory.create(helperModuleParam);
    this.provideCertificatesRepository$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideCertificatesRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideFileHelper$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider);
    this.provideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, providesApplicationProvider);
    // The split-tunnel repository is unscoped: each get() builds a new repository over the
    // preferences from 313.
    this.provideAppSplitTunnelRepository$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseProvider, provideCleanGson$app_googleDravelioReleaseProvider);
    this.provideFavoritePreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideTargetsPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    // Target selection is unscoped, so the client data retriever and the connection checker each
    // hold a provider that may yield different instances.
    this.provideTargetSelectionRepositoryProvider = RepositoriesModule_ProvideTargetSelectionRepositoryFactory.create(repositoriesModuleParam, normalGson$app_googleDravelioReleaseProvider, provideDedicatedIpRepositoryProvider, provideFavoritePreferences$app_googleDravelioReleaseProvider, provideTargetsPreferences$app_googleDravelioReleaseProvider);
    this.provideTelemetryPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideTelemetryPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    // The telemetry repository is scoped over its own preferences file (318).
    this.telemetryRepository$app_googleDravelioReleaseProvider = DoubleCheck.provider(RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideTelemetryPreferences$app_googleDravelioReleaseProvider));
    this.provideTrackingDataAggregator$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    // This provider takes twelve providers, so every one of them must already be assigned above:
    // user manager, tracking, API, settings, dedicated IP, certificates, split tunnel, target
    // selection, telemetry, the aggregator and the logger. Moving any of those assignments below
    // this line would hand the factory a null reference that it keeps.
    this.clientDataRetriever$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory.create(controllerModuleParam, provideContextProvider, provideUserManager2$app_googleDravelioReleaseProvider, trackingManager$app_googleDravelioReleaseProvider, provideApiRepositoryProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideDedicatedIpRepositoryProvider, provideCertificatesRepository$app_googleDravelioReleaseProvider, provideAppSplitTunnelRepository$app_googleDravelioReleaseProvider, provideTargetSelectionRepositoryProvider, telemetryRepository$app_googleDravelioReleaseProvider, provideTrackingDataAggregator$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider));
    // The chain runs from the fail tracker to its session to vpnManager3, and it has to stay in
    // that order. Each step captures the provider assigned on the line before it.
    this.connectionFailTrackerProvider = DoubleCheck.provider(ControllerModule_ConnectionFailTrackerFactory.create(controllerModuleParam, providesApplicationProvider, provideApi2ManagerProvider, clientDataRetriever$app_googleDravelioReleaseProvider));
    // The session provider is wrapped in DoubleCheck, so vpnManager3 and anyone else who asks
    // share one session object for the component's lifetime. The tracker's get() is not called
    // again for this.
    this.connectionFailTrackingSessionProvider = DoubleCheck.provider(ControllerModule_ConnectionFailTrackingSessionFactory.create(controllerModuleParam, connectionFailTrackerProvider));
    // vpnManager3 depends on vpnClient (308), the session (323), the client data retriever (321)
    // and the user manager (310). It is scoped, so it is built once, on the first get().
    this.vpnManager3$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_VpnManager3$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider, provideApi2ManagerProvider, provideLogger$app_googleDravelioReleaseProvider, vpnClientProvider, connectionFailTrackingSessionProvider, clientDataRetriever$app_googleDravelioReleaseProvider, provideUserManager2$app_googleDravelioReleaseProvider));
    this.provideAppsFlyerPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppsFlyerPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.appsFlyerRepository$app_googleDravelioReleaseProvider = DoubleCheck.provider(RepositoriesModule_AppsFlyerRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideAppsFlyerPreferences$app_googleDravelioReleaseProvider));
    this.widgetManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_WidgetManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    this.serviceNotificationManagerProvider = DoubleCheck.provider(ControllerModule_ServiceNotificationManagerFactory.create(controllerModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider));
    this.provideMixpanelProvider = DoubleCheck.provider(TrackingModule_ProvideMixpanelFactory.create(trackingModuleParam, provideContextProvider));
    this.viewModelFactoryProvider = DoubleCheck.provider(AppModule_ViewModelFactoryFactory.create(appModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider));
    this.provideLinkCache$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideLinkCache$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    // The browser helper needs the user manager, the Api2 manager and the link cache (331). That
    // is why it sits after all three.
    this.provideBrowserHelperProvider = DoubleCheck.provider(CgApiModule_ProvideBrowserHelperFactory.create(cgApiModuleParam, provideLogger$app_googleDravelioReleaseProvider, provideContextProvider, provideUserManager2$app_googleDravelioReleaseProvider, provideApi2ManagerProvider, normalGson$app_googleDravelioReleaseProvider, provideLinkCache$app_googleDravelioReleaseProvider));
    this.gestureHelper$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_GestureHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider, provideLogger$app_googleDravelioReleaseProvider, instabugInvokeHelper$app_googleDravelioReleaseProvider));
    this.provideBilling$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider));
    this.provideCrmManagerProvider = DoubleCheck.provider(ControllerModule_ProvideCrmManagerFactory.create(controllerModuleParam, provideContextProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideHttpClientApiProvider, provideHttpClientDomainFrontingProvider, provideLogger$app_googleDravelioReleaseProvider));
    // This provider comes last because it needs vpnManager3, assigned at 324, and targetSelection,
    // assigned at 317. It receives both the normal-DNS and the domain-fronting HTTP clients, like
    // the CRM manager above.
    this.provideConnectionChecker$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider, provideHttpClientApiProvider, provideHttpClientDomainFrontingProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideTargetSelectionRepositoryProvider, vpnManager3$app_googleDravelioReleaseProvider));
  }
}
