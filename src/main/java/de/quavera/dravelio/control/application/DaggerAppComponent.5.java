package de.quavera.dravelio.control.application;
import android.content.Context;

import com.dravelio.logging.Logger;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.HelperModule;
import de.quavera.dravelio.helper.HelperModule_Provide$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.view.ViewModelSubComponent;
import de.quavera.dravelio.view.app.AppViewModel;
import de.quavera.dravelio.view.app.BackgroundViewModel;
import de.quavera.dravelio.view.app.BackgroundViewModel_MembersInjector;
import de.quavera.dravelio.view.appearance.AppearanceViewModel;
import de.quavera.dravelio.view.components.debuginfo.DebugInfoViewModel;
import de.quavera.dravelio.view.components.debuginfo.DebugInfoViewModel_MembersInjector;
import de.quavera.dravelio.view.components.rateme.RateMeViewModel;
import de.quavera.dravelio.view.components.rateme.RateMeViewModel_MembersInjector;
import de.quavera.dravelio.view.components.stickydialog.StickyDialogViewModel;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesViewModel;
import de.quavera.dravelio.view.crm.article.CrmArticleViewModel;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListViewModel;
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2;
import de.quavera.dravelio.view.fix_location.FixLocationViewModel;
import de.quavera.dravelio.view.hotspot.WifiProtectionViewModel;
import de.quavera.dravelio.view.launch.InitialLaunchViewModel;
import de.quavera.dravelio.view.launch.InitialLaunchViewModel_MembersInjector;
import de.quavera.dravelio.view.launch.LaunchViewModel;
import de.quavera.dravelio.view.launch.LaunchViewModel_MembersInjector;
import de.quavera.dravelio.view.login.LoginViewModel;
import de.quavera.dravelio.view.login.LoginViewModel_MembersInjector;
import de.quavera.dravelio.view.main.HomeViewModel;
import de.quavera.dravelio.view.main.HomeViewModel_MembersInjector;
import de.quavera.dravelio.view.outdated.OutdatedViewModel;
import de.quavera.dravelio.view.privacy.TrackingConsentViewModel;
import de.quavera.dravelio.view.privacy.TrackingConsentViewModel_MembersInjector;
import de.quavera.dravelio.view.recover_account.RecoverAccountViewModel;
import de.quavera.dravelio.view.recover_account.RecoverAccountViewModel_MembersInjector;
import de.quavera.dravelio.view.settings.SettingsViewModelNew;
import de.quavera.dravelio.view.signup.SignUpViewModel;
import de.quavera.dravelio.view.signup.SignUpViewModel_MembersInjector;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelViewModel;
import de.quavera.dravelio.view.tvpin.TvLoginViewModel;
import de.quavera.dravelio.view.upgrade.UpgradeViewModel;
import de.quavera.dravelio.view.upgraderequired.PaywallViewModel;
import de.quavera.dravelio.view.wifi.WifiViewModel;

import javax.inject.Provider;

/**
 * Component that owns the app-wide Dagger bindings and fills view models by member injection,
 * because view models are not constructed by the graph itself.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Held as a module instance, not a provider, because its factory methods are called directly on
   * each injection instead of being cached.
   */
  private final RepositoriesModule repositoriesModule;

  /**
   * Same direct-call rule as the repositories module: each use below asks the module afresh, so
   * whether helpers are shared depends on that module, not on this class.
   */
  private final HelperModule helperModule;

  /**
   * Providers are assigned once when the component is set up and only read afterwards; an injector
   * that runs before that assignment would fail on a null provider.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

  private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

  private Provider<TrackingDataAggregator> provideTrackingDataAggregator$app_googleDravelioReleaseProvider;

  private Provider<IApi2Manager> provideApi2ManagerProvider;

  private Provider<IUserManager2> provideUserManager2$app_googleDravelioReleaseProvider;

  private Provider<TelemetryRepository> telemetryRepository$app_googleDravelioReleaseProvider;

  private Provider<IBilling2Manager> provideBilling$app_googleDravelioReleaseProvider;

  private Provider<ApiRepository> provideApiRepositoryProvider;

  private Provider<ICrmManager> provideCrmManagerProvider;

  private Provider<INotificationCenter> getNotificationCenterProvider;

  private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;

  private Provider<AppsFlyerRepository> appsFlyerRepository$app_googleDravelioReleaseProvider;

  private Provider<DedicatedIpInfoRepository> provideDedicatedIpRepositoryProvider;

  private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;

  // Forwards view model injection to the component's injector methods
  private final class ViewModelSubComponentImpl implements ViewModelSubComponent {

    /**
     * Each overload only forwards to the matching component injector, so adding a view model to
     * the subcomponent interface needs both an overload here and an injector method to forward to.
     */
    @Override
    public void inject(ConfirmAccountViewModel model) {
      injectConfirmAccountViewModel(model);
    }

    @Override
    public void inject(PaywallViewModel model) {
      injectPaywallViewModel(model);
    }

    @Override
    public void inject(OutdatedViewModel model) {
      injectOutdatedViewModel(model);
    }

    @Override
    public void inject(FixLocationViewModel model) {
      injectFixLocationViewModel(model);
    }

    @Override
    public void inject(UpgradeViewModel model) {
      injectUpgradeViewModel(model);
    }

    @Override
    public void inject(SplitTunnelViewModel model) {
      injectSplitTunnelViewModel(model);
    }

    @Override
    public void inject(TvLoginViewModel model) {
      injectTvLoginViewModel(model);
    }

    @Override
    public void inject(WifiViewModel model) {
      injectWifiViewModel(model);
    }

    @Override
    public void inject(WifiProtectionViewModel model) {
      injectWifiProtectionViewModel(model);
    }

    @Override
    public void inject(AppViewModel model) {
      injectAppViewModel(model);
    }

    /**
     * Same forwarding rule as the other overloads; only the parameter name differs.
     */
    @Override
    public void inject(SettingsViewModelNew svmn) {
      injectSettingsViewModelNew(svmn);
    }

    @Override
    public void inject(AppearanceViewModel model) {
      injectAppearanceViewModel(model);
    }

    @Override
    public void inject(StickyDialogViewModel model) {
      injectStickyDialogViewModel(model);
    }

    @Override
    public void inject(ConnectionCheckerViewModel model) {
      injectConnectionCheckerViewModel(model);
    }

    @Override
    public void inject(DeepLinkViewModelV2 v) {
      injectDeepLinkViewModelV2(v);
    }

    @Override
    public void inject(CrmArticleListViewModel model) {
      injectCrmArticleListViewModel(model);
    }

    @Override
    public void inject(CrmArticleViewModel model) {
      injectCrmArticleViewModel(model);
    }

    @Override
    public void inject(ConnectionFeaturesViewModel model) {
      injectConnectionFeaturesViewModel(model);
    }

    /**
     * Only the context is set here, so nothing else on this view model is filled by this path.
     */
    private BackgroundViewModel injectBackgroundViewModel(BackgroundViewModel instance) {
      BackgroundViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Takes the tracker, telemetry, AppsFlyer repository and logger from their providers at the
     * time of the call; calling it again asks each provider again rather than reusing earlier
     * values.
     */
    private InitialLaunchViewModel injectInitialLaunchViewModel(InitialLaunchViewModel instance) {
      InitialLaunchViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      InitialLaunchViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      InitialLaunchViewModel_MembersInjector.injectAppsFlyerRepository(instance, appsFlyerRepository$app_googleDravelioReleaseProvider.get());
      InitialLaunchViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Sets fifteen members one by one and returns the same instance, so the caller can chain it.
     * The members are plain field or setter injections, so the order here only matters if a setter
     * itself reads another member.
     */
    private LaunchViewModel injectLaunchViewModel(LaunchViewModel instance) {
      LaunchViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      LaunchViewModel_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      LaunchViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      // Not taken from a stored provider; the time helper comes from a component method, so each
      // injection gets whatever that method returns on that call.
      LaunchViewModel_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      LaunchViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      LaunchViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      // The version helper is obtained through the module factory on every injection instead of
      // through a cached provider.
      LaunchViewModel_MembersInjector.injectVersionHelper(instance, HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory.provideVersionHelper$app_googleDravelioRelease(helperModule));
      LaunchViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      // Also resolved through a component method rather than a field provider; the same source is
      // used by the consent, home, debug info and rate-me injectors.
      LaunchViewModel_MembersInjector.injectAppInternalsRepository(instance, getAppInternalsRepository());
      LaunchViewModel_MembersInjector.injectAppsFlyerRepository(instance, appsFlyerRepository$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectDataAggregator(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      return instance;
    }

    /**
     * Injects only the three members consent handling reads: internals, settings and the tracker.
     */
    private TrackingConsentViewModel injectTrackingConsentViewModel(
        TrackingConsentViewModel instance) {
      TrackingConsentViewModel_MembersInjector.injectAppInternalsRepository(instance, getAppInternalsRepository());
      TrackingConsentViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      TrackingConsentViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      LoginViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      LoginViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      LoginViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      LoginViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Mixes provider lookups with direct module and component calls. The input helper and product
     * helper are resolved fresh on each call, while the rest come from stored providers.
     */
    private RecoverAccountViewModel injectRecoverAccountViewModel(
        RecoverAccountViewModel instance) {
      RecoverAccountViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      RecoverAccountViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      RecoverAccountViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      // Uses the same module factory call as sign-up, so both view models get their input helper
      // from one place and change together.
      RecoverAccountViewModel_MembersInjector.injectUserInputHelper(instance, HelperModule_Provide$app_googleDravelioReleaseFactory.provide$app_googleDravelioRelease(helperModule));
      RecoverAccountViewModel_MembersInjector.injectProductHelper(instance, getProductHelper());
      RecoverAccountViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      RecoverAccountViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Gets its input helper from the same factory call as account recovery, and gets the context
     * from the shared context provider.
     */
    private SignUpViewModel injectSignUpViewModel(SignUpViewModel instance) {
      SignUpViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      SignUpViewModel_MembersInjector.injectInputHelper(instance, HelperModule_Provide$app_googleDravelioReleaseFactory.provide$app_googleDravelioRelease(helperModule));
      SignUpViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      SignUpViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      SignUpViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      SignUpViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Largest injector: nineteen members, covering the VPN, user, billing, CRM, API and dedicated
     * IP sources. Removing one here leaves that member unset on the home view model with no
     * failure at this point.
     */
    private HomeViewModel injectHomeViewModel(HomeViewModel instance) {
      HomeViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      HomeViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      HomeViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectCrmManager(instance, provideCrmManagerProvider.get());
      HomeViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      // Target selection is resolved by a component method on each call, like the other repository
      // getters without a stored provider.
      HomeViewModel_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
      HomeViewModel_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      HomeViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      // The Gson instance comes straight from the repositories module factory on every injection,
      // so sharing or configuration is decided by that module.
      HomeViewModel_MembersInjector.injectGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
      HomeViewModel_MembersInjector.injectStringHelper(instance, getStringHelper());
      HomeViewModel_MembersInjector.injectCountryHelper(instance, getCountryHelper());
      HomeViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      HomeViewModel_MembersInjector.injectWifiRepository(instance, getWifiRepository());
      HomeViewModel_MembersInjector.injectApi2Manager(instance, provideApi2ManagerProvider.get());
      HomeViewModel_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      HomeViewModel_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      return instance;
    }

    /**
     * Reads from the same internals, user, VPN, telemetry and settings sources as the main
     * screens, so it reports what those views use.
     */
    private DebugInfoViewModel injectDebugInfoViewModel(DebugInfoViewModel instance) {
      DebugInfoViewModel_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      DebugInfoViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectVersionHelper(instance, HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory.provideVersionHelper$app_googleDravelioRelease(helperModule));
      return instance;
    }

    /**
     * Shares the time helper source with the launch and home injectors, so any timing it checks
     * uses the same clock helper.
     */
    private RateMeViewModel injectRateMeViewModel(RateMeViewModel instance) {
      RateMeViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      RateMeViewModel_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      RateMeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      RateMeViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      RateMeViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      RateMeViewModel_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      return instance;
    }
  }
}
