package de.quavera.dravelio.control.application;
import android.content.Context;

import com.dravelio.logging.Logger;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import de.quavera.dravelio.control.connectioncheck.IConnectionChecker;
import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.view.CgViewModelFactory;
import de.quavera.dravelio.view.FragmentSubComponent;
import de.quavera.dravelio.view.ViewModelSubComponent;
import de.quavera.dravelio.view.app.BackgroundFragment;
import de.quavera.dravelio.view.appearance.AppearanceFragment;
import de.quavera.dravelio.view.appearance.AppearanceViewModel;
import de.quavera.dravelio.view.appearance.AppearanceViewModel_MembersInjector;
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment;
import de.quavera.dravelio.view.components.rateme.RateMeDialog;
import de.quavera.dravelio.view.components.rateme.RateMeDialog_MembersInjector;
import de.quavera.dravelio.view.components.stickydialog.StickyDialog;
import de.quavera.dravelio.view.components.stickydialog.StickyDialogViewModel;
import de.quavera.dravelio.view.components.stickydialog.StickyDialogViewModel_MembersInjector;
import de.quavera.dravelio.view.components.stickydialog.StickyDialog_MembersInjector;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountFragment;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerFragment;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel_MembersInjector;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesFragment;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesViewModel;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesViewModel_MembersInjector;
import de.quavera.dravelio.view.countdown.CountDownFragment;
import de.quavera.dravelio.view.crm.article.CrmArticleFragment;
import de.quavera.dravelio.view.crm.article.CrmArticleViewModel;
import de.quavera.dravelio.view.crm.article.CrmArticleViewModel_MembersInjector;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListFragment;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListViewModel;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListViewModel_MembersInjector;
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2;
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2_MembersInjector;
import de.quavera.dravelio.view.fix_location.FixLocationFragment;
import de.quavera.dravelio.view.info.InfoFragment;
import de.quavera.dravelio.view.launch.ActualLaunchFragment;
import de.quavera.dravelio.view.launch.LaunchFragment;
import de.quavera.dravelio.view.login.LoginFragment;
import de.quavera.dravelio.view.main.ConnectionInformationFragment;
import de.quavera.dravelio.view.main.LocationControlFragment;
import de.quavera.dravelio.view.main.MainFragment;
import de.quavera.dravelio.view.outdated.OutdatedFragment;
import de.quavera.dravelio.view.privacy.PrivacyFragment;
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment;
import de.quavera.dravelio.view.settings.SettingsFragmentNew;
import de.quavera.dravelio.view.settings.SettingsViewModelNew;
import de.quavera.dravelio.view.settings.SettingsViewModelNew_MembersInjector;
import de.quavera.dravelio.view.settings.tabs.SettingsTabFragment;
import de.quavera.dravelio.view.signup.SignUpFragment;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment;
import de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialog;
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment;
import de.quavera.dravelio.view.trial.TrialFragment;
import de.quavera.dravelio.view.tvpin.TVPINFragment;
import de.quavera.dravelio.view.upgrade.ChoosePlanFragment;
import de.quavera.dravelio.view.upgrade.MessageFragment;
import de.quavera.dravelio.view.upgrade.UpgradeFragment;
import de.quavera.dravelio.view.upgraderequired.PaywallFragment;
import de.quavera.dravelio.view.welcome.WelcomeFragment;
import de.quavera.dravelio.view.wifi.WifiFragment;

import javax.inject.Provider;

/**
 * Dagger component for the app. Each binding is held as a Provider, so a dependency is resolved
 * only when an inject method calls get(), not when the component is built. The provider fields are
 * not final and must all be assigned before any subcomponent injects; a call made earlier would
 * hit a null field.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept for bindings that are not wrapped in a provider. StickyDialog calls its Gson method on
   * this module directly.
   */
  private final RepositoriesModule repositoriesModule;

  private Provider<Context> provideContextProvider;

  private Provider<IApi2Manager> provideApi2ManagerProvider;

  private Provider<IUserManager2> provideUserManager2$app_googleDravelioReleaseProvider;

  private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;

  private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

  private Provider<INotificationCenter> getNotificationCenterProvider;

  private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

  private Provider<ApiRepository> provideApiRepositoryProvider;

  private Provider<DedicatedIpInfoRepository> provideDedicatedIpRepositoryProvider;

  private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;

  private Provider<ICrmManager> provideCrmManagerProvider;

  private Provider<IShortcutManager> provideShortcutManager$app_googleDravelioReleaseProvider;

  private Provider<TelemetryRepository> telemetryRepository$app_googleDravelioReleaseProvider;

  private Provider<IConnectionChecker> provideConnectionChecker$app_googleDravelioReleaseProvider;

  /**
   * The factory that the injected views use to obtain view models. DeepLinkViewModelV2 receives it
   * too, and because it is read through get() at injection time, the factory need not exist when
   * the view model class is wired.
   */
  private Provider<CgViewModelFactory> viewModelFactoryProvider;

  /**
   * Fills the fields of view models that are built elsewhere and handed in. Each method takes an
   * existing instance, sets its members and returns the same object, so a caller can inject and
   * use the result in one expression.
   */
  private final class ViewModelSubComponentImpl implements ViewModelSubComponent {

    /**
     * Sets twelve members in a fixed order. None of the setters shown reads another member, so the
     * order only matters if a MembersInjector setter has side effects. A new dependency on
     * SettingsViewModelNew needs a setter call added here, or the field stays unset.
     */
    private SettingsViewModelNew injectSettingsViewModelNew(SettingsViewModelNew instance) {
      SettingsViewModelNew_MembersInjector.injectContext(instance, provideContextProvider.get());
      SettingsViewModelNew_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      SettingsViewModelNew_MembersInjector.injectRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      // Wifi and target selection repositories come from component methods rather than provider
      // fields, so they are obtained on every call. Whether that yields a shared or a fresh object
      // depends on those methods.
      SettingsViewModelNew_MembersInjector.injectWifiRepository(instance, getWifiRepository());
      SettingsViewModelNew_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      SettingsViewModelNew_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      SettingsViewModelNew_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      return instance;
    }

    /**
     * The setter name injectDipRepositry is used as it stands. Renaming the member it targets
     * means renaming this call as well.
     */
    private StickyDialogViewModel injectStickyDialogViewModel(StickyDialogViewModel instance) {
      StickyDialogViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      StickyDialogViewModel_MembersInjector.injectDipRepositry(instance, provideDedicatedIpRepositoryProvider.get());
      StickyDialogViewModel_MembersInjector.injectTargetRepository(instance, getTargetSelectionRepository());
      return instance;
    }

    private AppearanceViewModel injectAppearanceViewModel(AppearanceViewModel instance) {
      AppearanceViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Receives two HTTP clients through two separate named getters, one as the normal client and
     * one as the domain fronting client. Swapping the two calls would compile, because both return
     * the same type, but each field would get the other client.
     */
    private CrmArticleViewModel injectCrmArticleViewModel(CrmArticleViewModel instance) {
      CrmArticleViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      CrmArticleViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      CrmArticleViewModel_MembersInjector.injectSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      CrmArticleViewModel_MembersInjector.injectCrmManager(instance, provideCrmManagerProvider.get());
      CrmArticleViewModel_MembersInjector.injectNormalClient(instance, getNamedOkHttpClient());
      CrmArticleViewModel_MembersInjector.injectDomainFrontingClient(instance, getNamedOkHttpClient4());
      return instance;
    }

    private ConnectionFeaturesViewModel injectConnectionFeaturesViewModel(
        ConnectionFeaturesViewModel instance) {
      ConnectionFeaturesViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      ConnectionFeaturesViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      ConnectionFeaturesViewModel_MembersInjector.injectRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      ConnectionFeaturesViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private ConnectionCheckerViewModel injectConnectionCheckerViewModel(
        ConnectionCheckerViewModel instance) {
      ConnectionCheckerViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectConnectionChecker(instance, provideConnectionChecker$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * The context goes through injectMContext, matching the member name on that view model.
     */
    private CrmArticleListViewModel injectCrmArticleListViewModel(CrmArticleListViewModel instance) {
      CrmArticleListViewModel_MembersInjector.injectMContext(instance, provideContextProvider.get());
      CrmArticleListViewModel_MembersInjector.injectCrmManager(instance, provideCrmManagerProvider.get());
      return instance;
    }

    /**
     * Besides its repositories, this view model receives the view model factory, so it can obtain
     * other view models after injection.
     */
    private DeepLinkViewModelV2 injectDeepLinkViewModelV2(DeepLinkViewModelV2 instance) {
      DeepLinkViewModelV2_MembersInjector.injectContext(instance, provideContextProvider.get());
      DeepLinkViewModelV2_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      DeepLinkViewModelV2_MembersInjector.injectTargetRepository(instance, getTargetSelectionRepository());
      DeepLinkViewModelV2_MembersInjector.injectShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
      DeepLinkViewModelV2_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      DeepLinkViewModelV2_MembersInjector.injectCrmManager(instance, provideCrmManagerProvider.get());
      return instance;
    }
  }

  /**
   * Injects fragments and dialogs. Each public inject overload forwards to a private method of the
   * matching name that fills the members and returns the instance.
   */
  private final class FragmentSubComponentImpl implements FragmentSubComponent {

    /**
     * Gets the shared view model factory plus the logger, nothing else. Any other member of
     * RateMeDialog is left untouched here.
     */
    private RateMeDialog injectRateMeDialog(RateMeDialog instance) {
      RateMeDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      RateMeDialog_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * The widest injection in this component, with thirteen members set. A dependency added to
     * StickyDialog must be added here too, since nothing else fills its fields.
     */
    private StickyDialog injectStickyDialog(StickyDialog instance) {
      StickyDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      StickyDialog_MembersInjector.injectMContext(instance, provideContextProvider.get());
      StickyDialog_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      // Gson is not cached by a provider in this component. The module method runs on every
      // StickyDialog injection, and whether each call returns a new Gson is up to
      // RepositoriesModule.
      StickyDialog_MembersInjector.injectMGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
      StickyDialog_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      StickyDialog_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      StickyDialog_MembersInjector.injectTrackingManager(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectMUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectMApiManager(instance, provideApi2ManagerProvider.get());
      // App internals and the time helper come from component methods, so they are resolved on
      // each injection like the other getter-based bindings.
      StickyDialog_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      StickyDialog_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      return instance;
    }

    /**
     * Java chooses among these overloads by the static type of the argument. A fragment passed as
     * a supertype that has no overload of its own will not compile, and a subclass of a listed
     * fragment gets its parent's injection without any of its own members.
     */
    @Override
    public void inject(SpinnerAlertDialogFragment fragment) {
      injectSpinnerAlertDialogFragment(fragment);
    }

    @Override
    public void inject(BackgroundFragment fragment) {
      injectBackgroundFragment(fragment);
    }

    @Override
    public void inject(ActualLaunchFragment fragment) {
      injectActualLaunchFragment(fragment);
    }

    @Override
    public void inject(LaunchFragment fragment) {
      injectLaunchFragment(fragment);
    }

    @Override
    public void inject(PrivacyFragment fragment) {
      injectPrivacyFragment(fragment);
    }

    @Override
    public void inject(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }

    @Override
    public void inject(SignUpFragment fragment) {
      injectSignUpFragment(fragment);
    }

    @Override
    public void inject(RecoverAccountFragment fragment) {
      injectRecoverAccountFragment(fragment);
    }

    @Override
    public void inject(MainFragment fragment) {
      injectMainFragment(fragment);
    }

    @Override
    public void inject(LocationControlFragment fragment) {
      injectLocationControlFragment(fragment);
    }

    @Override
    public void inject(ConnectionInformationFragment fragment) {
      injectConnectionInformationFragment(fragment);
    }

    @Override
    public void inject(TargetSelectionFragment fragment) {
      injectTargetSelectionFragment(fragment);
    }

    @Override
    public void inject(OptionsDialog fragment) {
      injectOptionsDialog(fragment);
    }

    @Override
    public void inject(TargetTabFragment fragment) {
      injectTargetTabFragment(fragment);
    }

    @Override
    public void inject(CountDownFragment fragment) {
      injectCountDownFragment(fragment);
    }

    @Override
    public void inject(TrialFragment fragment) {
      injectTrialFragment(fragment);
    }

    @Override
    public void inject(WelcomeFragment fragment) {
      injectWelcomeFragment(fragment);
    }

    @Override
    public void inject(ConfirmAccountFragment fragment) {
      injectConfirmAccountFragment(fragment);
    }

    @Override
    public void inject(PaywallFragment fragment) {
      injectPaywallFragment(fragment);
    }

    @Override
    public void inject(OutdatedFragment fragment) {
      injectOutdatedFragment(fragment);
    }

    @Override
    public void inject(FixLocationFragment fragment) {
      injectFixLocationFragment(fragment);
    }

    @Override
    public void inject(ChoosePlanFragment fragment) {
      injectChoosePlanFragment(fragment);
    }

    @Override
    public void inject(MessageFragment fragment) {
      injectMessageFragment(fragment);
    }

    @Override
    public void inject(UpgradeFragment fragment) {
      injectUpgradeFragment(fragment);
    }

    @Override
    public void inject(SplitTunnelFragment fragment) {
      injectSplitTunnelFragment(fragment);
    }

    /**
     * RateMeDialog and StickyDialog have their private inject methods shown in full above. The
     * other overloads depend on inject methods of the same naming pattern.
     */
    @Override
    public void inject(RateMeDialog fragment) {
      injectRateMeDialog(fragment);
    }

    @Override
    public void inject(StickyDialog fragment) {
      injectStickyDialog(fragment);
    }

    @Override
    public void inject(TVPINFragment fragment) {
      injectTVPINFragment(fragment);
    }

    @Override
    public void inject(WifiFragment fragment) {
      injectWifiFragment(fragment);
    }

    @Override
    public void inject(InfoFragment fragment) {
      injectInfoFragment(fragment);
    }

    /**
     * The parameter is named sfn rather than fragment. It still forwards to the matching private
     * method like every other overload.
     */
    @Override
    public void inject(SettingsFragmentNew sfn) {
      injectSettingsFragmentNew(sfn);
    }

    @Override
    public void inject(AppearanceFragment fragment) {
      injectAppearanceFragment(fragment);
    }

    @Override
    public void inject(ConnectionFeaturesFragment fragment) {
      injectConnectionFeaturesFragment(fragment);
    }

    @Override
    public void inject(ConnectionCheckerFragment fragment) {
      injectConnectionCheckerFragment(fragment);
    }

    @Override
    public void inject(CrmArticleFragment fragment) {
      injectCrmArticleFragment(fragment);
    }

    @Override
    public void inject(CrmArticleListFragment fragment) {
      injectCrmArticleListFragment(fragment);
    }

    @Override
    public void inject(SettingsTabFragment fragment) {
      injectSettingsTabFragment(fragment);
    }
  }
}
