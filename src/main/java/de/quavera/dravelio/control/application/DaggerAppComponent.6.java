package de.quavera.dravelio.control.application;
import android.content.Context;

import com.dravelio.logging.Logger;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.ControllerModule;
import de.quavera.dravelio.control.ControllerModule_ProvideService$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.view.ViewModelSubComponent;
import de.quavera.dravelio.view.app.AppViewModel;
import de.quavera.dravelio.view.app.AppViewModel_MembersInjector;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel_MembersInjector;
import de.quavera.dravelio.view.countdown.CountDownViewModel;
import de.quavera.dravelio.view.countdown.CountDownViewModel_MembersInjector;
import de.quavera.dravelio.view.fix_location.FixLocationViewModel;
import de.quavera.dravelio.view.fix_location.FixLocationViewModel_MembersInjector;
import de.quavera.dravelio.view.hotspot.WifiProtectionViewModel;
import de.quavera.dravelio.view.hotspot.WifiProtectionViewModel_MembersInjector;
import de.quavera.dravelio.view.outdated.OutdatedViewModel;
import de.quavera.dravelio.view.outdated.OutdatedViewModel_MembersInjector;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelViewModel;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelViewModel_MembersInjector;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel_MembersInjector;
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel;
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel_MembersInjector;
import de.quavera.dravelio.view.trial.TrialViewModel;
import de.quavera.dravelio.view.trial.TrialViewModel_MembersInjector;
import de.quavera.dravelio.view.tvpin.TvLoginViewModel;
import de.quavera.dravelio.view.tvpin.TvLoginViewModel_MembersInjector;
import de.quavera.dravelio.view.upgrade.UpgradeViewModel;
import de.quavera.dravelio.view.upgrade.UpgradeViewModel_MembersInjector;
import de.quavera.dravelio.view.upgraderequired.PaywallViewModel;
import de.quavera.dravelio.view.upgraderequired.PaywallViewModel_MembersInjector;
import de.quavera.dravelio.view.welcome.WelcomeViewModel;
import de.quavera.dravelio.view.welcome.WelcomeViewModel_MembersInjector;
import de.quavera.dravelio.view.wifi.WifiViewModel;
import de.quavera.dravelio.view.wifi.WifiViewModel_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger component that holds the application-wide providers. Each view model's dependencies are
 * pulled from these fields at injection time, so a provider must be set before any view model is
 * injected.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Providers are read with get() on every injection. Whether two view models share an instance
     * depends on each binding's scope, not on this class.
     */
    private Provider<IApi2Manager> provideApi2ManagerProvider;
    private Provider<ApiRepository> provideApiRepositoryProvider;
    private Provider<IBilling2Manager> provideBilling$app_googleDravelioReleaseProvider;
    private Provider<Context> provideContextProvider;
    private Provider<DedicatedIpInfoRepository> provideDedicatedIpRepositoryProvider;
    private Provider<IHotspotManager> provideHotspotManager$app_googleDravelioReleaseProvider;
    private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;
    private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;
    private Provider<IShortcutManager> provideShortcutManager$app_googleDravelioReleaseProvider;
    private Provider<IUserManager2> provideUserManager2$app_googleDravelioReleaseProvider;
    private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;
    private Provider<TrackingDataAggregator> provideTrackingDataAggregator$app_googleDravelioReleaseProvider;
    private Provider<TelemetryRepository> telemetryRepository$app_googleDravelioReleaseProvider;
    private Provider<INotificationCenter> getNotificationCenterProvider;
    private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;
    /**
     * Modules whose factory methods are called directly, rather than through a stored provider,
     * for bindings that have no provider field here.
     */
    private final AppModule appModule;
    private final ControllerModule controllerModule;

    // Fills view models with their dependencies from the component's providers.
    private final class ViewModelSubComponentImpl implements ViewModelSubComponent {

        /**
         * Sets every injected member of the target selection view model and returns the same
         * instance, so it can be used inline after construction. Each call fetches fresh values
         * from the providers, so injecting the same instance twice overwrites its earlier
         * references.
         */
        private TargetSelectionViewModel injectTargetSelectionViewModel(TargetSelectionViewModel instance) {

            TargetSelectionViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
            // The target selection repository comes from a component method, not a provider field.
            // It is built on each call unless that method caches it.
            TargetSelectionViewModel_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
            TargetSelectionViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            TargetSelectionViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            TargetSelectionViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            TargetSelectionViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
            TargetSelectionViewModel_MembersInjector.injectMShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
            TargetSelectionViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * Wires the per-tab view model. It receives the same target selection repository source as
         * the main selection view model, plus settings and dedicated IP data.
         */
        private TargetTabViewModel injectTargetTabViewModel(TargetTabViewModel instance) {

            TargetTabViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
            TargetTabViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            TargetTabViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            TargetTabViewModel_MembersInjector.injectApi2Manager(instance, provideApi2ManagerProvider.get());
            TargetTabViewModel_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
            TargetTabViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
            TargetTabViewModel_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
            return instance;
        }

        /**
         * The countdown view model needs only account, billing, tracking and notification access,
         * with no context or logger.
         */
        private CountDownViewModel injectCountDownViewModel(CountDownViewModel instance) {

            CountDownViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            CountDownViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
            CountDownViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            CountDownViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            return instance;
        }

        /**
         * The trial view model takes both the product helper and the tracking data aggregator.
         * Upgrade is the only other view model here that gets both.
         */
        private TrialViewModel injectTrialViewModel(TrialViewModel instance) {

            TrialViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
            TrialViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            TrialViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
            TrialViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            TrialViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
            // The product helper is obtained from a component method on each injection rather than
            // from a stored provider.
            TrialViewModel_MembersInjector.injectProductHelper(instance, getProductHelper());
            TrialViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            TrialViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            TrialViewModel_MembersInjector.injectDataAggregator(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
            TrialViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * Same dependency set as the confirm-account view model, with setters called in a
         * different order. The order does not matter, because each setter assigns a single member.
         */
        private WelcomeViewModel injectWelcomeViewModel(WelcomeViewModel instance) {

            WelcomeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            WelcomeViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
            WelcomeViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            WelcomeViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            WelcomeViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            return instance;
        }

        /**
         * Account, tracking, logging, billing and notifications only. Keep this in step with the
         * welcome view model if either gains a dependency.
         */
        private ConfirmAccountViewModel injectConfirmAccountViewModel(ConfirmAccountViewModel instance) {

            ConfirmAccountViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            ConfirmAccountViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            ConfirmAccountViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            ConfirmAccountViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
            ConfirmAccountViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            return instance;
        }

        /**
         * The paywall gets billing and account access but no logger.
         */
        private PaywallViewModel injectPaywallViewModel(PaywallViewModel instance) {

            PaywallViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            PaywallViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            PaywallViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
            PaywallViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            return instance;
        }

        /**
         * The outdated screen only needs the notification center.
         */
        private OutdatedViewModel injectOutdatedViewModel(OutdatedViewModel instance) {

            OutdatedViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            return instance;
        }

        /**
         * The fix-location view model reads settings and reports through telemetry; it has no
         * tracker.
         */
        private FixLocationViewModel injectFixLocationViewModel(FixLocationViewModel instance) {

            FixLocationViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
            FixLocationViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            FixLocationViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
            FixLocationViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * The upgrade view model has the widest dependency set of all the view models here. It is
         * the only one besides the wifi view model that receives the string helper.
         */
        private UpgradeViewModel injectUpgradeViewModel(UpgradeViewModel instance) {

            UpgradeViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
            UpgradeViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            UpgradeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            UpgradeViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
            UpgradeViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
            UpgradeViewModel_MembersInjector.injectProductHelper(instance, getProductHelper());
            // The string helper is built through a component method on each injection, like the
            // product helper.
            UpgradeViewModel_MembersInjector.injectStringHelper(instance, getStringHelper());
            UpgradeViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            UpgradeViewModel_MembersInjector.injectMTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
            UpgradeViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            UpgradeViewModel_MembersInjector.injectDataAggregator(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * Split tunnel wiring: the VPN manager plus the per-app split tunnel repository from a
         * component method.
         */
        private SplitTunnelViewModel injectSplitTunnelViewModel(SplitTunnelViewModel instance) {

            SplitTunnelViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
            SplitTunnelViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
            SplitTunnelViewModel_MembersInjector.injectAppSplitTunnelRepository(instance, getAppSplitTunnelRepository());
            return instance;
        }

        /**
         * The TV login view model authenticates through the API manager and the user manager.
         */
        private TvLoginViewModel injectTvLoginViewModel(TvLoginViewModel instance) {

            TvLoginViewModel_MembersInjector.injectMContext(instance, provideContextProvider.get());
            TvLoginViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            TvLoginViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
            TvLoginViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * The wifi view model is the only one here that gets a main-thread handler and an
         * executor.
         */
        private WifiViewModel injectWifiViewModel(WifiViewModel instance) {

            WifiViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
            WifiViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
            // The wifi repository comes from a component method. The wifi protection view model
            // obtains it the same way.
            WifiViewModel_MembersInjector.injectWifiRepository(instance, getWifiRepository());
            WifiViewModel_MembersInjector.injectMManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
            WifiViewModel_MembersInjector.injectMStringHelper(instance, getStringHelper());
            WifiViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            WifiViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            // The handler is produced by calling the app module factory directly, once per
            // injection. Whether repeated injections share one handler is decided by the module
            // method.
            WifiViewModel_MembersInjector.injectHandler(instance, AppModule_MainThreadHandlerFactory.mainThreadHandler(appModule));
            // The executor likewise comes straight from the controller module's factory method on
            // each injection, not from a stored provider.
            WifiViewModel_MembersInjector.injectExecutor(instance, ControllerModule_ProvideService$app_googleDravelioReleaseFactory.provideService$app_googleDravelioRelease(controllerModule));
            return instance;
        }

        /**
         * Wires the wifi protection view model. The tracking manager provider feeds two separate
         * members here, so both receive whatever that provider returns on each get().
         */
        private WifiProtectionViewModel injectWifiProtectionViewModel(WifiProtectionViewModel instance) {

            WifiProtectionViewModel_MembersInjector.injectMWifiRepository(instance, getWifiRepository());
            WifiProtectionViewModel_MembersInjector.injectMVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
            WifiProtectionViewModel_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            WifiProtectionViewModel_MembersInjector.injectMTrackingManager(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            WifiProtectionViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
            // The targets member is filled from the target selection repository, so it follows the
            // same source as the target selection screens.
            WifiProtectionViewModel_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
            // This is a second get() on the tracking manager provider, separate from the one
            // above. With an unscoped binding the two members could hold different instances.
            WifiProtectionViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            WifiProtectionViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * The app view model receives only API access, the API repository and dedicated IP data.
         * The dedicated IP setter is called under its existing name.
         */
        private AppViewModel injectAppViewModel(AppViewModel instance) {

            AppViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
            AppViewModel_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
            AppViewModel_MembersInjector.injectDipRepositry(instance, provideDedicatedIpRepositoryProvider.get());
            return instance;
        }
    }

}
