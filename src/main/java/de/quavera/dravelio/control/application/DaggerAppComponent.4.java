package de.quavera.dravelio.control.application;

import android.app.Application;
import android.content.Context;

import com.dravelio.logging.Logger;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import de.quavera.dravelio.control.InstallReferrerReceiver;
import de.quavera.dravelio.control.InstallReferrerReceiver_MembersInjector;
import de.quavera.dravelio.control.PrivateReceiver;
import de.quavera.dravelio.control.PrivateReceiver_MembersInjector;
import de.quavera.dravelio.control.PublicReceiver;
import de.quavera.dravelio.control.PublicReceiver_MembersInjector;
import de.quavera.dravelio.control.connectioncheck.ConnectionChecker;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.notification.NotificationCenter;
import de.quavera.dravelio.control.notification.NotificationCenter_MembersInjector;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.shortcut.ShortcutManager;
import de.quavera.dravelio.control.shortcut.ShortcutManager_MembersInjector;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.control.wifi.HotspotProtectionManager;
import de.quavera.dravelio.control.wifi.HotspotProtectionManager_MembersInjector;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.control.wifi.LollipopWifiService;
import de.quavera.dravelio.control.wifi.LollipopWifiService_MembersInjector;
import de.quavera.dravelio.helper.ShakeHelper;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingContract$LazyMixpanelAPI;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.tracking.TrackingDataAggregatorImpl;
import de.quavera.dravelio.tracking.TrackingDataAggregatorImpl_MembersInjector;
import de.quavera.dravelio.tracking.TrackingManager;
import de.quavera.dravelio.tracking.TrackingManager_MembersInjector;
import de.quavera.dravelio.tracking.TrackingModule;
import de.quavera.dravelio.tracking.TrackingModule_ProvideAppsFlyerFactory;
import de.quavera.dravelio.view.ActivitySubComponent;
import de.quavera.dravelio.view.FragmentSubComponent;
import de.quavera.dravelio.view.ViewModelSubComponent;
import de.quavera.dravelio.view.app.BackgroundViewModel;
import de.quavera.dravelio.view.components.debuginfo.DebugInfoViewModel;
import de.quavera.dravelio.view.components.rateme.RateMeViewModel;
import de.quavera.dravelio.view.countdown.CountDownViewModel;
import de.quavera.dravelio.view.launch.InitialLaunchViewModel;
import de.quavera.dravelio.view.launch.LaunchViewModel;
import de.quavera.dravelio.view.login.LoginViewModel;
import de.quavera.dravelio.view.main.HomeViewModel;
import de.quavera.dravelio.view.privacy.TrackingConsentViewModel;
import de.quavera.dravelio.view.quick_actions.VpnTileService;
import de.quavera.dravelio.view.quick_actions.VpnTileService_MembersInjector;
import de.quavera.dravelio.view.recover_account.RecoverAccountViewModel;
import de.quavera.dravelio.view.signup.SignUpViewModel;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel;
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel;
import de.quavera.dravelio.view.trial.TrialViewModel;
import de.quavera.dravelio.view.welcome.WelcomeViewModel;
import de.quavera.dravelio.widget.AppWidgetProvider;
import de.quavera.dravelio.widget.AppWidgetProvider_MembersInjector;
import de.quavera.dravelio.widget.WidgetManager;
import de.quavera.dravelio.widget.WidgetManager_MembersInjector;
import de.quavera.iclasses.IServiceNotificationManager;

import javax.inject.Provider;

/**
 * Dependency graph for the application scope. The Provider fields and the two module references
 * are set up elsewhere in this class before any inject or factory method runs; every injectX
 * method below reads them directly, so calling one earlier fails with a NullPointerException.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

  private Provider<TrackingContract$LazyMixpanelAPI> provideMixpanelProvider;

  private Provider<AppsFlyerRepository> appsFlyerRepository$app_googleDravelioReleaseProvider;

  private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

  private Provider<IUserManager2> provideUserManager2$app_googleDravelioReleaseProvider;

  private Provider<TelemetryRepository> telemetryRepository$app_googleDravelioReleaseProvider;

  private Provider<ShakeHelper> shakeHelper$app_googleDravelioReleaseProvider;

  private Provider<TrackingDataAggregator> provideTrackingDataAggregator$app_googleDravelioReleaseProvider;

  private Provider<INotificationCenter> getNotificationCenterProvider;

  private Provider<IHotspotManager> provideHotspotManager$app_googleDravelioReleaseProvider;

  private Provider<IServiceNotificationManager> serviceNotificationManagerProvider;

  private Provider<WidgetManager> widgetManager$app_googleDravelioReleaseProvider;

  private Provider<IShortcutManager> provideShortcutManager$app_googleDravelioReleaseProvider;

  private Provider<Application.ActivityLifecycleCallbacks> callbacksProvider;

  private Provider<IApi2Manager> provideApi2ManagerProvider;

  private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;

  private Provider<DedicatedIpInfoRepository> provideDedicatedIpRepositoryProvider;

  private Provider<ApiRepository> provideApiRepositoryProvider;

  private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;

  private Provider<IConnectionFailTracker.Session> connectionFailTrackingSessionProvider;

  private final TrackingModule trackingModule;

  private final RepositoriesModule repositoriesModule;

  /**
   * Overloads are picked by the static type of the argument. A subclass passed as its base type
   * gets only the base type's members injected.
   */
  @Override
  public void inject(CgApp target) {
    injectCgApp(target);
  }

  @Override
  public void inject(TrackingDataAggregatorImpl target) {
    injectTrackingDataAggregatorImpl(target);
  }

  @Override
  public void inject(PublicReceiver target) {
    injectPublicReceiver(target);
  }

  @Override
  public void inject(PrivateReceiver target) {
    injectPrivateReceiver(target);
  }

  @Override
  public void inject(InstallReferrerReceiver target) {
    injectInstallReferrerReceiver(target);
  }

  @Override
  public void inject(AppWidgetProvider target) {
    injectAppWidgetProvider(target);
  }

  @Override
  public void inject(WidgetManager target) {
    injectWidgetManager(target);
  }

  @Override
  public void inject(VpnTileService target) {
    injectVpnTileService(target);
  }

  @Override
  public void inject(TrackingManager target) {
    injectTrackingManager(target);
  }

  @Override
  public void inject(NotificationCenter target) {
    injectNotificationCenter(target);
  }

  @Override
  public void inject(HotspotProtectionManager target) {
    injectHotspotProtectionManager(target);
  }

  @Override
  public void inject(LollipopWifiService target) {
    injectLollipopWifiService(target);
  }

  @Override
  public void inject(ShortcutManager target) {
    injectShortcutManager(target);
  }

  /**
   * Kept so the AppComponent interface is satisfied.
   */
  @Override
  public void inject(ConnectionChecker target) {
    // ConnectionChecker has no injected members.
  }

  /**
   * Each call returns a new subcomponent; callers that need a single instance must hold on to it
   * themselves.
   */
  @Override
  public ActivitySubComponent newActivitySubComponent() {
    return new ActivitySubComponentImpl();
  }

  /**
   * A new fragment subcomponent is created on every call.
   */
  @Override
  public FragmentSubComponent newFragmentSubComponent() {
    return new FragmentSubComponentImpl();
  }

  /**
   * A new view model subcomponent is created on every call; the inner class is non-static, so it
   * reaches this component's providers.
   */
  @Override
  public ViewModelSubComponent newViewModelSubComponent() {
    return new ViewModelSubComponentImpl();
  }

  /**
   * Fills CgApp's injectable members one after another. The settings repository provider is read
   * twice, once for the settings store and once for the repository member; whether both calls give
   * the same object depends on how that provider is built.
   */
  private CgApp injectCgApp(CgApp instance) {
    CgApp_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
    CgApp_MembersInjector.injectSettingsStore(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectCallbacks(instance, callbacksProvider.get());
    CgApp_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
    // The uncaught exception handler is built by a method of this class rather than read from a
    // Provider field; CgApp only keeps the reference it is given.
    CgApp_MembersInjector.injectExceptionHandler(instance, getUncaughtExceptionHandler());
    CgApp_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectHotspotProtectionManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
    // Gson comes from a factory called on repositoriesModule at this point, not from a cached
    // Provider field, so CgApp, PublicReceiver and any other caller each get the result of a
    // separate factory call.
    CgApp_MembersInjector.injectGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
    CgApp_MembersInjector.injectCountryHelper(instance, getCountryHelper());
    CgApp_MembersInjector.injectRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
    CgApp_MembersInjector.injectShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectShakeHelper(instance, shakeHelper$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectConnectionFailTrackingSession(instance, connectionFailTrackingSessionProvider.get());
    CgApp_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
    return instance;
  }

  /**
   * TrackingDataAggregatorImpl is filled here, while the TrackingManager is given its data source
   * through provideTrackingDataAggregator. This method wires whatever instance the caller passes
   * in and does not by itself join that instance to the provider.
   */
  private TrackingDataAggregatorImpl injectTrackingDataAggregatorImpl(
      TrackingDataAggregatorImpl instance) {
    TrackingDataAggregatorImpl_MembersInjector.injectContext(instance, provideContextProvider.get());
    TrackingDataAggregatorImpl_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
    TrackingDataAggregatorImpl_MembersInjector.injectAppsFlyer(instance, appsFlyerRepository$app_googleDravelioReleaseProvider.get());
    TrackingDataAggregatorImpl_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
    TrackingDataAggregatorImpl_MembersInjector.injectInternals(instance, getAppInternalsRepository());
    TrackingDataAggregatorImpl_MembersInjector.injectSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    TrackingDataAggregatorImpl_MembersInjector.injectTargetStore(instance, getTargetSelectionRepository());
    TrackingDataAggregatorImpl_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
    TrackingDataAggregatorImpl_MembersInjector.injectWifiRepository(instance, getWifiRepository());
    return instance;
  }

  /**
   * A broadcast receiver has no constructor injection, so the receiver calls inject on itself and
   * its fields are set here. This happens whenever inject is called, so a receiver instance that
   * was never passed in keeps null fields.
   */
  private PublicReceiver injectPublicReceiver(PublicReceiver instance) {
    PublicReceiver_MembersInjector.injectMContext(instance, provideContextProvider.get());
    PublicReceiver_MembersInjector.injectMGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
    PublicReceiver_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMCountryHelper(instance, getCountryHelper());
    PublicReceiver_MembersInjector.injectMTimeHelper(instance, getTimeHelper());
    PublicReceiver_MembersInjector.injectMManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMTargetSelectionRepository(instance, getTargetSelectionRepository());
    PublicReceiver_MembersInjector.injectMUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * PrivateReceiver gets only settings, the hotspot manager and the notification center. Any extra
   * dependency must be added both to its members injector and to this method.
   */
  private PrivateReceiver injectPrivateReceiver(PrivateReceiver instance) {
    PrivateReceiver_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    PrivateReceiver_MembersInjector.injectMManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
    PrivateReceiver_MembersInjector.injectMNotificationCenter(instance, getNotificationCenterProvider.get());
    return instance;
  }

  /**
   * InstallReferrerReceiver needs only the logger.
   */
  private InstallReferrerReceiver injectInstallReferrerReceiver(InstallReferrerReceiver instance) {
    InstallReferrerReceiver_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * The widget provider receives the WidgetManager from its provider and does not call
   * injectWidgetManager. That WidgetManager's members are filled only if that provider or some
   * other caller injects it.
   */
  private AppWidgetProvider injectAppWidgetProvider(AppWidgetProvider instance) {
    AppWidgetProvider_MembersInjector.injectMWidgetManager(instance, widgetManager$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * WidgetManager takes the VPN manager, tracking, telemetry, target selection and the dedicated
   * IP repository. These are read from the providers at inject time, so each reflects what those
   * providers return at that moment.
   */
  private WidgetManager injectWidgetManager(WidgetManager instance) {
    WidgetManager_MembersInjector.injectMContext(instance, provideContextProvider.get());
    WidgetManager_MembersInjector.injectMVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    WidgetManager_MembersInjector.injectMCountryHelper(instance, getCountryHelper());
    WidgetManager_MembersInjector.injectMToaster(instance, getToaster());
    WidgetManager_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
    WidgetManager_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
    WidgetManager_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
    WidgetManager_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
    return instance;
  }

  /**
   * The quick settings tile service is built by the system, so its members are set here after
   * creation. The service notification manager is injected as Snm, the name used in
   * VpnTileService_MembersInjector.
   */
  private VpnTileService injectVpnTileService(VpnTileService instance) {
    VpnTileService_MembersInjector.injectSnm(instance, serviceNotificationManagerProvider.get());
    VpnTileService_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    VpnTileService_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    VpnTileService_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
    VpnTileService_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
    VpnTileService_MembersInjector.injectTrackingManager(instance, trackingManager$app_googleDravelioReleaseProvider.get());
    VpnTileService_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * AppsFlyer is obtained from a factory called on trackingModule at this point, and Mixpanel
   * comes through the lazy wrapper provider. Both are resolved each time inject runs.
   */
  private TrackingManager injectTrackingManager(TrackingManager instance) {
    TrackingManager_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectMDataSource(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectLazyMixpanelAPI(instance, provideMixpanelProvider.get());
    // provideAppsFlyer is called directly rather than through a stored Provider, so each
    // injectTrackingManager call invokes it again.
    TrackingManager_MembersInjector.injectMAppsFlyerLib(instance, TrackingModule_ProvideAppsFlyerFactory.provideAppsFlyer(trackingModule));
    TrackingManager_MembersInjector.injectMAFStore(instance, appsFlyerRepository$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectMTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
    TrackingManager_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * NotificationCenter depends on the VPN manager. injectHotspotProtectionManager in turn reads
   * getNotificationCenterProvider, so these objects refer to one another through the providers and
   * not through constructors.
   */
  private NotificationCenter injectNotificationCenter(NotificationCenter instance) {
    NotificationCenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
    NotificationCenter_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    NotificationCenter_MembersInjector.injectMStringHelper(instance, getStringHelper());
    NotificationCenter_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * HotspotProtectionManager has the widest set of dependencies among the managers: logger,
   * context, VPN, notifications, telemetry, settings, wifi, user, tracking and targets. All of
   * them must be available before inject is called.
   */
  private HotspotProtectionManager injectHotspotProtectionManager(
      HotspotProtectionManager instance) {
    HotspotProtectionManager_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectMContext(instance, provideContextProvider.get());
    HotspotProtectionManager_MembersInjector.injectMVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectMNotificationCenter(instance, getNotificationCenterProvider.get());
    HotspotProtectionManager_MembersInjector.injectMTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectMWifiRepository(instance, getWifiRepository());
    HotspotProtectionManager_MembersInjector.injectMUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
    return instance;
  }

  /**
   * LollipopWifiService is a service, so like the tile service it gets settings, the logger and
   * Snm through field injection.
   */
  private LollipopWifiService injectLollipopWifiService(LollipopWifiService instance) {
    LollipopWifiService_MembersInjector.injectSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    LollipopWifiService_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    LollipopWifiService_MembersInjector.injectSnm(instance, serviceNotificationManagerProvider.get());
    return instance;
  }

  /**
   * ShortcutManager takes the target selection repository, the dedicated IP repository and a
   * country helper so it can build shortcuts.
   */
  private ShortcutManager injectShortcutManager(ShortcutManager instance) {
    ShortcutManager_MembersInjector.injectContext(instance, provideContextProvider.get());
    ShortcutManager_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
    ShortcutManager_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
    ShortcutManager_MembersInjector.injectCountryHelper(instance, getCountryHelper());
    return instance;
  }

  /**
   * Inner class, so each injectXViewModel helper can read the outer component's providers. Each
   * inject overload hands off to a helper with the matching name.
   */
  private final class ViewModelSubComponentImpl implements ViewModelSubComponent {
    @Override
    public void inject(BackgroundViewModel backgroundViewModel) {
      injectBackgroundViewModel(backgroundViewModel);
    }

    @Override
    public void inject(InitialLaunchViewModel initialLaunchViewModel) {
      injectInitialLaunchViewModel(initialLaunchViewModel);
    }

    @Override
    public void inject(LaunchViewModel launchViewModel) {
      injectLaunchViewModel(launchViewModel);
    }

    @Override
    public void inject(TrackingConsentViewModel trackingConsentViewModel) {
      injectTrackingConsentViewModel(trackingConsentViewModel);
    }

    @Override
    public void inject(LoginViewModel loginViewModel) {
      injectLoginViewModel(loginViewModel);
    }

    @Override
    public void inject(RecoverAccountViewModel recoverAccountViewModel) {
      injectRecoverAccountViewModel(recoverAccountViewModel);
    }

    @Override
    public void inject(SignUpViewModel signUpViewModel) {
      injectSignUpViewModel(signUpViewModel);
    }

    @Override
    public void inject(HomeViewModel homeViewModel) {
      injectHomeViewModel(homeViewModel);
    }

    @Override
    public void inject(DebugInfoViewModel debugInfoViewModel) {
      injectDebugInfoViewModel(debugInfoViewModel);
    }

    @Override
    public void inject(RateMeViewModel rateMeViewModel) {
      injectRateMeViewModel(rateMeViewModel);
    }

    @Override
    public void inject(TargetSelectionViewModel targetSelectionViewModel) {
      injectTargetSelectionViewModel(targetSelectionViewModel);
    }

    @Override
    public void inject(TargetTabViewModel targetTabViewModel) {
      injectTargetTabViewModel(targetTabViewModel);
    }

    @Override
    public void inject(CountDownViewModel countDownViewModel) {
      injectCountDownViewModel(countDownViewModel);
    }

    @Override
    public void inject(TrialViewModel trialViewModel) {
      injectTrialViewModel(trialViewModel);
    }

    @Override
    public void inject(WelcomeViewModel welcomeViewModel) {
      injectWelcomeViewModel(welcomeViewModel);
    }
  }
}
