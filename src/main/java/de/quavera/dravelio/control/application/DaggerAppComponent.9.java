package de.quavera.dravelio.control.application;
import android.content.Context;

import com.dravelio.logging.Logger;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.ControllerModule;
import de.quavera.dravelio.control.api2.CgApiModule;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.GestureHelper;
import de.quavera.dravelio.helper.HelperModule;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingModule;
import de.quavera.dravelio.view.ActivitySubComponent;
import de.quavera.dravelio.view.CgViewModelFactory;
import de.quavera.dravelio.view.FragmentSubComponent;
import de.quavera.dravelio.view.app.AppActivity;
import de.quavera.dravelio.view.app.AppActivity_MembersInjector;
import de.quavera.dravelio.view.appearance.AppearanceFragment;
import de.quavera.dravelio.view.appearance.AppearanceFragment_MembersInjector;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerFragment;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerFragment_MembersInjector;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesFragment;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesFragment_MembersInjector;
import de.quavera.dravelio.view.crm.article.CrmArticleFragment;
import de.quavera.dravelio.view.crm.article.CrmArticleFragment_MembersInjector;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListFragment;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListFragment_MembersInjector;
import de.quavera.dravelio.view.fix_location.FixLocationFragment;
import de.quavera.dravelio.view.fix_location.FixLocationFragment_MembersInjector;
import de.quavera.dravelio.view.hotspot.WifiProtectionDialog;
import de.quavera.dravelio.view.hotspot.WifiProtectionDialog_MembersInjector;
import de.quavera.dravelio.view.info.InfoFragment;
import de.quavera.dravelio.view.info.InfoFragment_MembersInjector;
import de.quavera.dravelio.view.outdated.OutdatedFragment;
import de.quavera.dravelio.view.outdated.OutdatedFragment_MembersInjector;
import de.quavera.dravelio.view.settings.SettingsFragmentNew;
import de.quavera.dravelio.view.settings.SettingsFragmentNew_MembersInjector;
import de.quavera.dravelio.view.settings.tabs.SettingsTabFragment;
import de.quavera.dravelio.view.settings.tabs.SettingsTabFragment_MembersInjector;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment_MembersInjector;
import de.quavera.dravelio.view.tvpin.TVPINFragment;
import de.quavera.dravelio.view.tvpin.TVPINFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.ChoosePlanFragment;
import de.quavera.dravelio.view.upgrade.ChoosePlanFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.MessageFragment;
import de.quavera.dravelio.view.upgrade.MessageFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.UpgradeFragment;
import de.quavera.dravelio.view.upgrade.UpgradeFragment_MembersInjector;
import de.quavera.dravelio.view.upgraderequired.PaywallFragment;
import de.quavera.dravelio.view.upgraderequired.PaywallFragment_MembersInjector;
import de.quavera.dravelio.view.wifi.WifiFragment;
import de.quavera.dravelio.view.wifi.WifiFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Root dependency graph for the application. It holds one Provider per shared dependency, and the
 * activity and fragment subcomponents read from those providers. Because of this, every injected
 * screen draws from the same bindings.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each Provider is queried on every injection. Whether callers receive a shared or a new
   * instance depends on how the binding is scoped, not on this field.
   */
  private Provider<CgViewModelFactory> viewModelFactoryProvider;

  private Provider<GestureHelper> gestureHelper$app_googleDravelioReleaseProvider;

  private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

  private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;

  private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

  private Provider<IUserManager2> provideUserManager2$app_googleDravelioReleaseProvider;

  private Provider<BrowserHelper> provideBrowserHelperProvider;

  private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;

  private Provider<InstabugInvokeHelper> instabugInvokeHelper$app_googleDravelioReleaseProvider;

  private Provider<INotificationCenter> getNotificationCenterProvider;

  private Provider<Context> provideContextProvider;

  /**
   * The modules are kept so that bindings can be built from them. They are final and set once, so
   * the component never swaps a module after construction.
   */
  private final AppModule appModule;

  private final RepositoriesModule repositoriesModule;

  private final HelperModule helperModule;

  private final TrackingModule trackingModule;

  private final ControllerModule controllerModule;

  private final CgApiModule cgApiModule;

  /**
   * Injects activity-level screens. It shares the parent's providers, so an activity and its
   * fragments resolve the same bindings.
   */
  private final class ActivitySubComponentImpl implements ActivitySubComponent {
    /**
     * This overload exists so the injected type is resolved at compile time; passing a subclass
     * selects the overload by static type.
     */
    @Override
    public void inject(AppActivity activity) {
      injectAppActivity(activity);
    }

    @Override
    public void inject(WifiProtectionDialog dialog) {
      injectWifiProtectionDialog(dialog);
    }

    /**
     * Fields are set one by one through the injector helpers. A field that is read during
     * injection would see only the values assigned before it. The instance is returned so the call
     * can be chained.
     */
    private AppActivity injectAppActivity(AppActivity instance) {
      // The view-model factory comes first, matching the other screens. Every injected screen
      // receives it, which is why it is the most widely used binding.
      AppActivity_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      AppActivity_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      AppActivity_MembersInjector.injectGestureHelper(instance, gestureHelper$app_googleDravelioReleaseProvider.get());
      AppActivity_MembersInjector.injectMTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      AppActivity_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * The dialog receives only the view-model factory. Any other dependency it needs must come
     * through the view models.
     */
    private WifiProtectionDialog injectWifiProtectionDialog(WifiProtectionDialog instance) {
      WifiProtectionDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Injects fragment-level screens from the same parent providers. Each helper fills only the
   * fields its fragment declares. Adding a field to a fragment therefore needs a matching call
   * here.
   */
  private final class FragmentSubComponentImpl implements FragmentSubComponent {
    private PaywallFragment injectPaywallFragment(PaywallFragment instance) {
      PaywallFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      // Context is taken from the component's provider rather than from the fragment's host. This
      // means the value does not depend on whether the fragment is attached yet.
      PaywallFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      PaywallFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      PaywallFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private OutdatedFragment injectOutdatedFragment(OutdatedFragment instance) {
      OutdatedFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      OutdatedFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      OutdatedFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      OutdatedFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private FixLocationFragment injectFixLocationFragment(FixLocationFragment instance) {
      FixLocationFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      FixLocationFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      FixLocationFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      FixLocationFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      // Only this fragment receives the notification center; other screens reach notifications in
      // other ways, if at all.
      FixLocationFragment_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      return instance;
    }

    private UpgradeFragment injectUpgradeFragment(UpgradeFragment instance) {
      UpgradeFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      UpgradeFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      UpgradeFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private MessageFragment injectMessageFragment(MessageFragment instance) {
      MessageFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      MessageFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      return instance;
    }

    private ChoosePlanFragment injectChoosePlanFragment(ChoosePlanFragment instance) {
      ChoosePlanFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ChoosePlanFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      // The user manager is injected directly here; the other upgrade screens receive user data
      // only through their view models.
      ChoosePlanFragment_MembersInjector.injectUserManger(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private SplitTunnelFragment injectSplitTunnelFragment(SplitTunnelFragment instance) {
      SplitTunnelFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      SplitTunnelFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SplitTunnelFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SplitTunnelFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private TVPINFragment injectTVPINFragment(TVPINFragment instance) {
      TVPINFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      TVPINFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TVPINFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      TVPINFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private WifiFragment injectWifiFragment(WifiFragment instance) {
      WifiFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      WifiFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      WifiFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      WifiFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private InfoFragment injectInfoFragment(InfoFragment instance) {
      InfoFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      InfoFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      InfoFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private SettingsFragmentNew injectSettingsFragmentNew(SettingsFragmentNew instance) {
      // The browser helper is injected only into this settings screen. Links opened elsewhere do
      // not share this binding through field injection.
      SettingsFragmentNew_MembersInjector.injectBrowserHelper(instance, provideBrowserHelperProvider.get());
      SettingsFragmentNew_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SettingsFragmentNew_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      SettingsFragmentNew_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SettingsFragmentNew_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      // Settings screens that change connection options receive the VPN manager directly, so they
      // act on the same manager the provider returns.
      SettingsFragmentNew_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private AppearanceFragment injectAppearanceFragment(AppearanceFragment instance) {
      AppearanceFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      AppearanceFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      AppearanceFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private ConnectionFeaturesFragment injectConnectionFeaturesFragment(
        ConnectionFeaturesFragment instance) {
      ConnectionFeaturesFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ConnectionFeaturesFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ConnectionFeaturesFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConnectionFeaturesFragment_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private ConnectionCheckerFragment injectConnectionCheckerFragment(
        ConnectionCheckerFragment instance) {
      ConnectionCheckerFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ConnectionCheckerFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ConnectionCheckerFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * The article screens receive only a logger besides the view-model factory. They need no
     * Context field because none is injected.
     */
    private CrmArticleFragment injectCrmArticleFragment(
        CrmArticleFragment instance) {
      CrmArticleFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      CrmArticleFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    private CrmArticleListFragment injectCrmArticleListFragment(
        CrmArticleListFragment instance) {
      CrmArticleListFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      CrmArticleListFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * The settings tab gets the VPN manager but no logger or Context.
     */
    private SettingsTabFragment injectSettingsTabFragment(
        SettingsTabFragment instance) {
      SettingsTabFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      SettingsTabFragment_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Builds the application-wide component. Only AppModule is required; the other modules fall back
   * to fresh instances in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private HelperModule helperModule;

    private RepositoriesModule repositoriesModule;

    private ControllerModule controllerModule;

    private TrackingModule trackingModule;

    private CgApiModule cgApiModule;

    /**
     * The constructor is private, so instances are obtained only through a factory on the
     * enclosing class and never constructed directly by callers.
     */
    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected at once, so a later failure cannot be traced back to a module
      // that was never set. Calling this twice keeps only the last module passed.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // A missing AppModule makes build() fail here rather than later, because only AppModule
      // cannot be created with a no-argument constructor in this builder. The builder has no
      // default for it, so appModule(...) must be called before build().
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Each optional module that was not supplied is created with its default constructor. As a
      // result, every module passed to the component constructor below is non-null.
      if (helperModule == null) {
        this.helperModule = new HelperModule();
      }
      if (repositoriesModule == null) {
        this.repositoriesModule = new RepositoriesModule();
      }
      if (controllerModule == null) {
        this.controllerModule = new ControllerModule();
      }
      if (trackingModule == null) {
        this.trackingModule = new TrackingModule();
      }
      if (cgApiModule == null) {
        this.cgApiModule = new CgApiModule();
      }
      // The argument order must match the component constructor's parameter order. Several modules
      // share no common type, but swapping two of the same type would go unnoticed.
      return new DaggerAppComponent(appModule, helperModule, repositoriesModule, controllerModule, trackingModule, cgApiModule);
    }
  }
}
