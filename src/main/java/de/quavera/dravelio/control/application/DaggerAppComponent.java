package de.quavera.dravelio.control.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dravelio.cgapi2.control.CgApi2Client;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.cgapi2.control.IApiCacheManager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient;

import de.quavera.dravelio.control.ControllerModule;
import de.quavera.dravelio.control.api2.CgApiModule;
import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.connectioncheck.IConnectionChecker;
import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatMasterKey;
import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.FileHelper;
import de.quavera.dravelio.helper.GestureHelper;
import de.quavera.dravelio.helper.HelperModule;
import de.quavera.dravelio.helper.HelperModule_ProvideCountryHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideProductsHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideStringHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_Toast$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.helper.InstallationHelper;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.ShakeHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.repositories.contracts.UserRepository2;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideMasterKeyFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTargetSelectionRepositoryFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTimeHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTimePreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideWifiDataRepositoryFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingContract$LazyMixpanelAPI;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.tracking.TrackingModule;
import de.quavera.dravelio.view.CgViewModelFactory;
import de.quavera.dravelio.widget.WidgetManager;
import de.quavera.iclasses.IServiceNotificationManager;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;
import javax.net.SocketFactory;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Generated dependency-injection component for the app. Holds the provider fields, the
 * constructor and helper getters that build repositories, preferences and helpers from the modules.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The Provider fields hold the bindings that are handed out through get(). The private getters
   * further down instead call the module factories directly on each use.
   */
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

  private Provider<OkHttpClient> provideHttpClientNormalForceIPv6Provider;

  private Provider<InstallationHelper> provideInstallationHelper$app_googleDravelioReleaseProvider;

  private Provider<SharedPreferences> provideLinkCache$app_googleDravelioReleaseProvider;

  private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

  private Provider<String> provideMachineNameProvider;

  private Provider<CompatMasterKey> provideMasterKeyProvider;

  private Provider<TrackingContract$LazyMixpanelAPI> provideMixpanelProvider;

  private Provider<OkHttpClient> providePlainHttpClientProvider;

  private Provider<Map<String, String>> provideQueriesDeviceInfoProvider;

  private Provider<Retrofit> provideRetrofitApiDomainFrontingProvider;

  private Provider<Retrofit> provideRetrofitApiNormalProvider;

  private Provider<Retrofit> provideRetrofitDomainFrontingForceIPv4Provider;

  private Provider<Retrofit> provideRetrofitDomainFrontingForceIPv6Provider;

  private Provider<Retrofit> provideRetrofitNormalForceIPv4Provider;

  private Provider<Retrofit> provideRetrofitNormalForceIPv6Provider;

  private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

  private Provider<IShortcutManager> provideShortcutManager$app_googleDravelioReleaseProvider;

  private Provider<SocketFactory> provideSocketFactoryProvider;

  private Provider<TargetSelectionRepository> provideTargetSelectionRepositoryProvider;

  private Provider<SharedPreferences> provideTargetsPreferences$app_googleDravelioReleaseProvider;

  private Provider<SharedPreferences> provideTelemetryPreferences$app_googleDravelioReleaseProvider;

  private Provider<TrackingDataAggregator> provideTrackingDataAggregator$app_googleDravelioReleaseProvider;

  private Provider<IUserManager2> provideUserManager2$app_googleDravelioReleaseProvider;

  private Provider<UserRepository2> provideUserRepository2$app_googleDravelioReleaseProvider;

  private Provider<SharedPreferences> provideWifiProtectionPreferences$app_googleDravelioReleaseProvider;

  private Provider<Application> providesApplicationProvider;

  private Provider<IServiceNotificationManager> serviceNotificationManagerProvider;

  private Provider<ShakeHelper> shakeHelper$app_googleDravelioReleaseProvider;

  private Provider<TelemetryRepository> telemetryRepository$app_googleDravelioReleaseProvider;

  private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;

  private Provider<CgViewModelFactory> viewModelFactoryProvider;

  private Provider<IVpnManagerClient> vpnClientProvider;

  private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;

  private Provider<WidgetManager> widgetManager$app_googleDravelioReleaseProvider;

  /**
   * The modules are kept because the unscoped getters below pass them to the static factory
   * methods on every call.
   */
  private final AppModule appModule;

  private final RepositoriesModule repositoriesModule;

  private final HelperModule helperModule;

  private final TrackingModule trackingModule;

  private final ControllerModule controllerModule;

  private final CgApiModule cgApiModule;

  /**
   * Private so that instances come only from the builder. The parameter order here differs from
   * the field assignment order below, so callers must match by type and name, not position.
   */
  private DaggerAppComponent(
      AppModule appModuleParam,
      HelperModule helperModuleParam,
      RepositoriesModule repositoriesModuleParam,
      ControllerModule controllerModuleParam,
      TrackingModule trackingModuleParam,
      CgApiModule cgApiModuleParam) {
    // The module fields are assigned before initialize runs. The getters below read these fields,
    // so any getter reached while the providers are wired already sees the modules and not null.
    this.appModule = appModuleParam;
    this.repositoriesModule = repositoriesModuleParam;
    this.helperModule = helperModuleParam;
    this.trackingModule = trackingModuleParam;
    this.controllerModule = controllerModuleParam;
    this.cgApiModule = cgApiModuleParam;
    // The Provider fields are not final because they are filled in here, after the final module
    // fields are set. Any Provider field read before this call returns is still null.
    initialize(
        appModuleParam,
        helperModuleParam,
        repositoriesModuleParam,
        controllerModuleParam,
        trackingModuleParam,
        cgApiModuleParam);
  }

  /**
   * This is the only public way to obtain a DaggerAppComponent, since the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A fresh handler is requested from AppModule on each call. Only the logger comes from a
   * Provider, so any reuse of that logger depends on its provider.
   */
  private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
    return AppModule_ExceptionsFactory.exceptions(
        appModule, provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * The context comes from provideContextProvider. The helper itself is rebuilt on every call,
   * because nothing here stores it.
   */
  private CountryHelper getCountryHelper() {
    return HelperModule_ProvideCountryHelper$app_googleDravelioReleaseFactory
        .provideCountryHelper$app_googleDravelioRelease(
            helperModule, provideContextProvider.get());
  }

  /**
   * This getter returns the favorites preferences. The numbered "Named" getters differ only in
   * which factory they call, so the number says nothing about the file behind it.
   */
  private SharedPreferences getNamedSharedPreferences() {
    return RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory
        .provideFavoritePreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * This getter returns the targets preferences. Together with the favorites preferences, it is
   * passed to the target-selection repository in that order.
   */
  private SharedPreferences getNamedSharedPreferences2() {
    return RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory
        .provideTargetsPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * Gson is built through normalGson, not provideCleanGson, so this repository serializes with the
   * "normal" configuration. The two preference arguments are favorites first, then targets.
   * Swapping them would compile, because both are SharedPreferences.
   */
  private TargetSelectionRepository getTargetSelectionRepository() {
    return RepositoriesModule_ProvideTargetSelectionRepositoryFactory.provideTargetSelectionRepository(
        repositoriesModule,
        RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory
            .normalGson$app_googleDravelioRelease(repositoriesModule),
        provideDedicatedIpRepositoryProvider.get(),
        getNamedSharedPreferences(),
        getNamedSharedPreferences2());
  }

  /**
   * This getter returns the default shared preferences. Only the app-internals repository uses it
   * here.
   */
  private SharedPreferences getNamedSharedPreferences3() {
    return RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory
        .provideDefaultSharedPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * Each call builds a new InstallationHelper from the context and the logger provider.
   */
  private InstallationHelper getInstallationHelper() {
    return HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory
        .provideInstallationHelper$app_googleDravelioRelease(
            helperModule,
            provideContextProvider.get(),
            provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * The default preferences and the installation helper are both created anew for every repository
   * built here.
   */
  private AppInternalsRepository getAppInternalsRepository() {
    return RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory
        .provideAppInternals$app_googleDravelioRelease(
            repositoriesModule, getNamedSharedPreferences3(), getInstallationHelper());
  }

  /**
   * This getter returns the plain application preferences. It serves as the unencrypted half of
   * the best-effort preferences below.
   */
  private SharedPreferences getNamedSharedPreferences4() {
    return RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory
        .provideApplicationPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * The master key is requested from the module each time the encrypted preferences are built.
   * Nothing in this class keeps the key between calls.
   */
  private CompatMasterKey getNamedCompatMasterKey() {
    return RepositoriesModule_ProvideMasterKeyFactory.provideMasterKey(
        repositoriesModule, provideContextProvider.get());
  }

  /**
   * The encrypted application preferences need the context and a master key. A new key object is
   * obtained through getNamedCompatMasterKey on each call.
   */
  private CompatEncryptedSharedPreferences getNamedCompatEncryptedSharedPreferences() {
    return RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory
        .provideApplicationEncryptedPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get(), getNamedCompatMasterKey());
  }

  /**
   * The plain preferences come first and the encrypted ones second. The argument order must stay
   * as it is, because both kinds are preference objects.
   */
  private BestEffortEncryptedSharedPreferences getNamedBestEffortEncryptedSharedPreferences() {
    return RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory
        .provideApplicationBestEffortPreferences$app_googleDravelioRelease(
            repositoriesModule, getNamedSharedPreferences4(), getNamedCompatEncryptedSharedPreferences());
  }

  /**
   * This getter returns the Wi-Fi protection preferences, which are passed to the Wi-Fi repository
   * beside the best-effort application preferences.
   */
  private SharedPreferences getNamedSharedPreferences5() {
    return RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory
        .provideWifiProtectionPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * The Application instance is passed here, not the general Context. One call builds a whole new
   * chain: master key, encrypted preferences, best-effort preferences and Wi-Fi preferences.
   */
  private WifiRepository getWifiRepository() {
    return RepositoriesModule_ProvideWifiDataRepositoryFactory
        .provideWifiDataRepository(
            repositoriesModule,
            providesApplicationProvider.get(),
            getNamedBestEffortEncryptedSharedPreferences(),
            getNamedSharedPreferences5(),
            provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * This getter returns the time preferences. Only getTimeHelper uses it.
   */
  private SharedPreferences getNamedSharedPreferences6() {
    return RepositoriesModule_ProvideTimePreferences$app_googleDravelioReleaseFactory
        .provideTimePreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * The logger comes first and the preferences second, which differs from most factories here,
   * where the context comes first.
   */
  private TimeHelper getTimeHelper() {
    return RepositoriesModule_ProvideTimeHelper$app_googleDravelioReleaseFactory
        .provideTimeHelper$app_googleDravelioRelease(
            repositoriesModule,
            provideLogger$app_googleDravelioReleaseProvider.get(),
            getNamedSharedPreferences6());
  }

  /**
   * A new Toaster is built on each call from the context provider.
   */
  private Toaster getToaster() {
    return HelperModule_Toast$app_googleDravelioReleaseFactory.toast$app_googleDravelioRelease(
        helperModule, provideContextProvider.get());
  }

  /**
   * The string helper takes the context and the logger. getProductHelper builds a new one each
   * time.
   */
  private StringHelper getStringHelper() {
    return HelperModule_ProvideStringHelper$app_googleDravelioReleaseFactory
        .provideStringHelper$app_googleDravelioRelease(
            helperModule,
            provideContextProvider.get(),
            provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * Every product helper gets its own StringHelper through getStringHelper, not a shared instance.
   */
  private ProductHelper getProductHelper() {
    return HelperModule_ProvideProductsHelper$app_googleDravelioReleaseFactory
        .provideProductsHelper$app_googleDravelioRelease(
            helperModule, getStringHelper(), provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * These preferences are built from providesApplicationProvider, not provideContextProvider.
   */
  private SharedPreferences getNamedSharedPreferences7() {
    return RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory
        .provideAppSplitTunnelSharedPreferences$app_googleDravelioRelease(
            repositoriesModule, providesApplicationProvider.get());
  }

  /**
   * This getter takes the context from provideContextProvider but its preferences from the
   * Application, so both providers must be set. It uses the "clean" Gson, not the "normal" one
   * that target selection uses.
   */
  private AppSplitTunnelRepository getAppSplitTunnelRepository() {
    return RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory
        .provideAppSplitTunnelRepository$app_googleDravelioRelease(
            repositoriesModule,
            provideContextProvider.get(),
            getNamedSharedPreferences7(),
            RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory
                .provideCleanGson$app_googleDravelioRelease(repositoriesModule));
  }

}
