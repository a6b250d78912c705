/*
 * Builds the application's Dagger object graph and fills existing objects (the app, receivers,
 * services, widgets, activities, fragments and view models) with their dependencies.
 * Builder.build() supplies default modules and calls the private constructor, which stores the six
 * modules and runs initialize(). initialize() assigns one Provider field per shared binding and
 * wraps many in DoubleCheck, so the first get() result is kept and returned on every later call.
 * Each inject entry point, on the component or on its activity, fragment and view-model
 * subcomponents, passes values to the per-class MembersInjector helpers. Some values come from
 * stored providers; others are rebuilt on every call by private getters that invoke module factory
 * methods directly.
 */
package de.quavera.dravelio.control.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dravelio.cgapi2.control.CgApi2Client;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.cgapi2.control.IApiCacheManager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient;

import de.quavera.dravelio.control.ControllerModule;
import de.quavera.dravelio.control.ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ConnectionFailTrackerFactory;
import de.quavera.dravelio.control.ControllerModule_ConnectionFailTrackingSessionFactory;
import de.quavera.dravelio.control.ControllerModule_GetNotificationCenterFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideCrmManagerFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideService$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_ServiceNotificationManagerFactory;
import de.quavera.dravelio.control.ControllerModule_TrackingManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_VpnClientFactory;
import de.quavera.dravelio.control.ControllerModule_VpnManager3$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.ControllerModule_WidgetManager$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.control.DummyService;
import de.quavera.dravelio.control.DummyService_MembersInjector;
import de.quavera.dravelio.control.InstallReferrerReceiver;
import de.quavera.dravelio.control.InstallReferrerReceiver_MembersInjector;
import de.quavera.dravelio.control.PrivateReceiver;
import de.quavera.dravelio.control.PrivateReceiver_MembersInjector;
import de.quavera.dravelio.control.PublicReceiver;
import de.quavera.dravelio.control.PublicReceiver_MembersInjector;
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
import de.quavera.dravelio.control.connectioncheck.ConnectionChecker;
import de.quavera.dravelio.control.connectioncheck.IConnectionChecker;
import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.control.database.repository.WifiRepository;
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
import de.quavera.dravelio.control.work.CgWorkManager;
import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatMasterKey;
import de.quavera.dravelio.experiments.AppFunnelExperimentManager;
import de.quavera.dravelio.experiments.Experiments;
import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.FileHelper;
import de.quavera.dravelio.helper.GestureHelper;
import de.quavera.dravelio.helper.HelperModule;
import de.quavera.dravelio.helper.HelperModule_GestureHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_Provide$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideCountryHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideLogger$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideProductsHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideStringHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_ShakeHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.HelperModule_Toast$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.helper.InstallationHelper;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.ShakeHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.iterable.IterableRepository;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.repositories.contracts.UserRepository2;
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
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTimeHelper$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideTimePreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideWifiDataRepositoryFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingContract;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.tracking.TrackingDataAggregatorImpl;
import de.quavera.dravelio.tracking.TrackingDataAggregatorImpl_MembersInjector;
import de.quavera.dravelio.tracking.TrackingManager;
import de.quavera.dravelio.tracking.TrackingManager_MembersInjector;
import de.quavera.dravelio.tracking.TrackingModule;
import de.quavera.dravelio.tracking.TrackingModule_ProvideAppsFlyerFactory;
import de.quavera.dravelio.tracking.TrackingModule_ProvideMixpanelFactory;
import de.quavera.dravelio.view.ActivitySubComponent;
import de.quavera.dravelio.view.CgViewModelFactory;
import de.quavera.dravelio.view.FragmentSubComponent;
import de.quavera.dravelio.view.ViewModelSubComponent;
import de.quavera.dravelio.view.app.AppActivity;
import de.quavera.dravelio.view.app.AppActivity_MembersInjector;
import de.quavera.dravelio.view.app.AppViewModel;
import de.quavera.dravelio.view.app.AppViewModel_MembersInjector;
import de.quavera.dravelio.view.app.BackgroundFragment;
import de.quavera.dravelio.view.app.BackgroundFragment_MembersInjector;
import de.quavera.dravelio.view.app.BackgroundViewModel;
import de.quavera.dravelio.view.app.BackgroundViewModel_MembersInjector;
import de.quavera.dravelio.view.appearance.AppearanceFragment;
import de.quavera.dravelio.view.appearance.AppearanceFragment_MembersInjector;
import de.quavera.dravelio.view.appearance.AppearanceViewModel;
import de.quavera.dravelio.view.appearance.AppearanceViewModel_MembersInjector;
import de.quavera.dravelio.view.components.debuginfo.DebugInfoViewModel;
import de.quavera.dravelio.view.components.debuginfo.DebugInfoViewModel_MembersInjector;
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment;
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment_MembersInjector;
import de.quavera.dravelio.view.components.rateme.RateMeDialog;
import de.quavera.dravelio.view.components.rateme.RateMeDialog_MembersInjector;
import de.quavera.dravelio.view.components.rateme.RateMeViewModel;
import de.quavera.dravelio.view.components.rateme.RateMeViewModel_MembersInjector;
import de.quavera.dravelio.view.components.stickydialog.StickyDialog;
import de.quavera.dravelio.view.components.stickydialog.StickyDialogViewModel;
import de.quavera.dravelio.view.components.stickydialog.StickyDialogViewModel_MembersInjector;
import de.quavera.dravelio.view.components.stickydialog.StickyDialog_MembersInjector;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountFragment;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountFragment_MembersInjector;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel_MembersInjector;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerFragment;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerFragment_MembersInjector;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel;
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel_MembersInjector;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesFragment;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesFragment_MembersInjector;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesViewModel;
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesViewModel_MembersInjector;
import de.quavera.dravelio.view.countdown.CountDownFragment;
import de.quavera.dravelio.view.countdown.CountDownFragment_MembersInjector;
import de.quavera.dravelio.view.countdown.CountDownViewModel;
import de.quavera.dravelio.view.countdown.CountDownViewModel_MembersInjector;
import de.quavera.dravelio.view.crm.article.CrmArticleFragment;
import de.quavera.dravelio.view.crm.article.CrmArticleFragment_MembersInjector;
import de.quavera.dravelio.view.crm.article.CrmArticleViewModel;
import de.quavera.dravelio.view.crm.article.CrmArticleViewModel_MembersInjector;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListFragment;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListFragment_MembersInjector;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListViewModel;
import de.quavera.dravelio.view.crm.article_list.CrmArticleListViewModel_MembersInjector;
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2;
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2_MembersInjector;
import de.quavera.dravelio.view.fix_location.FixLocationFragment;
import de.quavera.dravelio.view.fix_location.FixLocationFragment_MembersInjector;
import de.quavera.dravelio.view.fix_location.FixLocationViewModel;
import de.quavera.dravelio.view.fix_location.FixLocationViewModel_MembersInjector;
import de.quavera.dravelio.view.hotspot.WifiProtectionDialog;
import de.quavera.dravelio.view.hotspot.WifiProtectionDialog_MembersInjector;
import de.quavera.dravelio.view.hotspot.WifiProtectionViewModel;
import de.quavera.dravelio.view.hotspot.WifiProtectionViewModel_MembersInjector;
import de.quavera.dravelio.view.info.InfoFragment;
import de.quavera.dravelio.view.info.InfoFragment_MembersInjector;
import de.quavera.dravelio.view.launch.ActualLaunchFragment;
import de.quavera.dravelio.view.launch.ActualLaunchFragment_MembersInjector;
import de.quavera.dravelio.view.launch.InitialLaunchViewModel;
import de.quavera.dravelio.view.launch.InitialLaunchViewModel_MembersInjector;
import de.quavera.dravelio.view.launch.LaunchFragment;
import de.quavera.dravelio.view.launch.LaunchFragment_MembersInjector;
import de.quavera.dravelio.view.launch.LaunchViewModel;
import de.quavera.dravelio.view.launch.LaunchViewModel_MembersInjector;
import de.quavera.dravelio.view.login.LoginFragment;
import de.quavera.dravelio.view.login.LoginFragment_MembersInjector;
import de.quavera.dravelio.view.login.LoginViewModel;
import de.quavera.dravelio.view.login.LoginViewModel_MembersInjector;
import de.quavera.dravelio.view.main.ConnectionInformationFragment;
import de.quavera.dravelio.view.main.ConnectionInformationFragment_MembersInjector;
import de.quavera.dravelio.view.main.HomeViewModel;
import de.quavera.dravelio.view.main.HomeViewModel_MembersInjector;
import de.quavera.dravelio.view.main.LocationControlFragment;
import de.quavera.dravelio.view.main.LocationControlFragment_MembersInjector;
import de.quavera.dravelio.view.main.MainFragment;
import de.quavera.dravelio.view.main.MainFragment_MembersInjector;
import de.quavera.dravelio.view.outdated.OutdatedFragment;
import de.quavera.dravelio.view.outdated.OutdatedFragment_MembersInjector;
import de.quavera.dravelio.view.outdated.OutdatedViewModel;
import de.quavera.dravelio.view.outdated.OutdatedViewModel_MembersInjector;
import de.quavera.dravelio.view.privacy.PrivacyFragment;
import de.quavera.dravelio.view.privacy.PrivacyFragment_MembersInjector;
import de.quavera.dravelio.view.privacy.TrackingConsentViewModel;
import de.quavera.dravelio.view.privacy.TrackingConsentViewModel_MembersInjector;
import de.quavera.dravelio.view.quick_actions.VpnTileService;
import de.quavera.dravelio.view.quick_actions.VpnTileService_MembersInjector;
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment;
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment_MembersInjector;
import de.quavera.dravelio.view.recover_account.RecoverAccountViewModel;
import de.quavera.dravelio.view.recover_account.RecoverAccountViewModel_MembersInjector;
import de.quavera.dravelio.view.settings.SettingsFragmentNew;
import de.quavera.dravelio.view.settings.SettingsFragmentNew_MembersInjector;
import de.quavera.dravelio.view.settings.SettingsViewModelNew;
import de.quavera.dravelio.view.settings.SettingsViewModelNew_MembersInjector;
import de.quavera.dravelio.view.settings.tabs.SettingsTabFragment;
import de.quavera.dravelio.view.settings.tabs.SettingsTabFragment_MembersInjector;
import de.quavera.dravelio.view.shortcut.ShortcutActivity;
import de.quavera.dravelio.view.shortcut.ShortcutActivity_MembersInjector;
import de.quavera.dravelio.view.signup.SignUpFragment;
import de.quavera.dravelio.view.signup.SignUpFragment_MembersInjector;
import de.quavera.dravelio.view.signup.SignUpViewModel;
import de.quavera.dravelio.view.signup.SignUpViewModel_MembersInjector;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment_MembersInjector;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelViewModel;
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelViewModel_MembersInjector;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment_MembersInjector;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel_MembersInjector;
import de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialog;
import de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialog_MembersInjector;
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment;
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment_MembersInjector;
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel;
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel_MembersInjector;
import de.quavera.dravelio.view.trial.TrialFragment;
import de.quavera.dravelio.view.trial.TrialFragment_MembersInjector;
import de.quavera.dravelio.view.trial.TrialViewModel;
import de.quavera.dravelio.view.trial.TrialViewModel_MembersInjector;
import de.quavera.dravelio.view.tvpin.TVPINFragment;
import de.quavera.dravelio.view.tvpin.TVPINFragment_MembersInjector;
import de.quavera.dravelio.view.tvpin.TvLoginViewModel;
import de.quavera.dravelio.view.tvpin.TvLoginViewModel_MembersInjector;
import de.quavera.dravelio.view.upgrade.ChoosePlanFragment;
import de.quavera.dravelio.view.upgrade.ChoosePlanFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.MessageFragment;
import de.quavera.dravelio.view.upgrade.MessageFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.UpgradeFragment;
import de.quavera.dravelio.view.upgrade.UpgradeFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.UpgradeViewModel;
import de.quavera.dravelio.view.upgrade.UpgradeViewModel_MembersInjector;
import de.quavera.dravelio.view.upgraderequired.PaywallFragment;
import de.quavera.dravelio.view.upgraderequired.PaywallFragment_MembersInjector;
import de.quavera.dravelio.view.upgraderequired.PaywallViewModel;
import de.quavera.dravelio.view.upgraderequired.PaywallViewModel_MembersInjector;
import de.quavera.dravelio.view.vpnprofile.VpnProfileFragment;
import de.quavera.dravelio.view.vpnprofile.VpnProfileFragment_MembersInjector;
import de.quavera.dravelio.view.vpnprofile.VpnProfileViewModel;
import de.quavera.dravelio.view.vpnprofile.VpnProfileViewModel_MembersInjector;
import de.quavera.dravelio.view.welcome.WelcomeFragment;
import de.quavera.dravelio.view.welcome.WelcomeFragment_MembersInjector;
import de.quavera.dravelio.view.welcome.WelcomeViewModel;
import de.quavera.dravelio.view.welcome.WelcomeViewModel_MembersInjector;
import de.quavera.dravelio.view.wifi.WifiFragment;
import de.quavera.dravelio.view.wifi.WifiFragment_MembersInjector;
import de.quavera.dravelio.view.wifi.WifiViewModel;
import de.quavera.dravelio.view.wifi.WifiViewModel_MembersInjector;
import de.quavera.dravelio.widget.AppWidgetProvider;
import de.quavera.dravelio.widget.AppWidgetProvider_MembersInjector;
import de.quavera.dravelio.widget.WidgetManager;
import de.quavera.dravelio.widget.WidgetManager_MembersInjector;
import de.quavera.iclasses.IServiceNotificationManager;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;
import javax.net.SocketFactory;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import one.csi.CsiManager;
import one.quality.session.ServiceQualitySession;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Generated dependency-injection component for the app. Holds the provider fields, the
 * constructor and helper getters that build repositories, preferences and helpers from the modules.
 *
 * Dependency graph for the application scope. The Provider fields and the two module references
 * are set up elsewhere in this class before any inject or factory method runs; every injectX
 * method below reads them directly, so calling one earlier fails with a NullPointerException.
 *
 * Component that owns the app-wide Dagger bindings and fills view models by member injection,
 * because view models are not constructed by the graph itself.
 *
 * Dagger component that holds the application-wide providers. Each view model's dependencies are
 * pulled from these fields at injection time, so a provider must be set before any view model is
 * injected.
 *
 * Dagger component for the app. Each binding is held as a Provider, so a dependency is resolved
 * only when an inject method calls get(), not when the component is built. The provider fields are
 * not final and must all be assigned before any subcomponent injects; a call made earlier would
 * hit a null field.
 *
 * Dagger-style root component: holds the modules and one Provider per shared dependency, and hands
 * those providers to the fragment subcomponent so every fragment resolves its fields against the
 * same bindings.
 *
 * Root dependency graph for the application. It holds one Provider per shared dependency, and the
 * activity and fragment subcomponents read from those providers. Because of this, every injected
 * screen draws from the same bindings.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The Provider fields hold the bindings that are handed out through get(). The private getters
   * further down instead call the module factories directly on each use.
   *
   * Providers are assigned once when the component is set up and only read afterwards; an injector
   * that runs before that assignment would fail on a null provider.
   *
   * Providers are read with get() on every injection. Whether two view models share an instance
   * depends on each binding's scope, not on this class.
   *
   * Each Provider is queried on every injection. Whether callers receive a shared or a new
   * instance depends on how the binding is scoped, not on this field.
   */
  private Provider<IApiCacheManager> apiCacheManagerProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds this repository from its own preferences
   * provider. The tracking manager, the tracking data aggregator and the launch and initial-launch
   * view models then all receive that same object.
   */
  private Provider<AppsFlyerRepository> appsFlyerRepository$app_googleDravelioReleaseProvider;

  /**
   * Cached callbacks built from the shared Context; only injectCgApp reads them, and any repeated
   * get() returns the same object.
   */
  private Provider<Application.ActivityLifecycleCallbacks> callbacksProvider;

  /**
   * Cached retriever whose factory takes twelve provider inputs, from Context through to the
   * logger. The connection-fail tracker and the VPN manager are both built from this provider, so
   * they are handed one shared retriever.
   */
  private Provider<IVpnManager3.IClientDataRetriever> clientDataRetriever$app_googleDravelioReleaseProvider;

  /**
   * Cached tracker. The session provider below is derived from this provider, so the session is
   * built around the same tracker instance.
   */
  private Provider<IConnectionFailTracker> connectionFailTrackerProvider;

  /**
   * DoubleCheck-wrapped session; CgApp and the VPN manager both read this provider and therefore
   * hold the same session object.
   */
  private Provider<IConnectionFailTracker.Session> connectionFailTrackingSessionProvider;

  /**
   * Cached helper built from Context, logger and the cached invoke helper; injectAppActivity is
   * its only reader.
   */
  private Provider<GestureHelper> gestureHelper$app_googleDravelioReleaseProvider;

  /**
   * Cached notification center built from the Application. Receivers, fragments and many view
   * models ask for it, and DoubleCheck hands them all the one instance.
   */
  private Provider<INotificationCenter> getNotificationCenterProvider;

  /**
   * Cached helper built from the settings repository, so its first get() also forces the settings
   * repository to be built. The shake helper, the gesture helper and most fragments share it.
   */
  private Provider<InstabugInvokeHelper> instabugInvokeHelper$app_googleDravelioReleaseProvider;

  /**
   * Unscoped, so each get() asks the repositories module for a Gson again. Only the API
   * repository, user repository, target selection, API cache manager and browser helper factories
   * and injectUpgradeViewModel read it; other injectors call the module factory method directly
   * instead.
   */
  private Provider<Gson> normalGson$app_googleDravelioReleaseProvider;

  /**
   * Cached client assembled from the app-key header, the device identification header map and the
   * device info query map. Its only reader is the API manager factory.
   */
  private Provider<CgApi2Client> provideApi2ClientProvider;

  /**
   * Cached API manager built from logger, API client, API cache manager, client id and machine
   * name. The user manager, tracker, VPN manager, browser helper and many view models receive this
   * one instance.
   */
  private Provider<IApi2Manager> provideApi2ManagerProvider;

  /**
   * Unscoped preferences used as the API cache; the API repository factory and the API cache
   * manager factory both take this provider.
   */
  private Provider<SharedPreferences> provideApiCache$app_googleDravelioReleaseProvider;

  /**
   * Cached repository built from logger, normal Gson and the API cache preferences. The settings
   * repository takes it as an input, so the first settings get() also builds this one.
   */
  private Provider<ApiRepository> provideApiRepositoryProvider;

  /**
   * Unscoped provider read by the device identification, device info and client id factories.
   * Injectors do not use it; they call getAppInternalsRepository(), which goes to the module on
   * each call.
   */
  private Provider<AppInternalsRepository> provideAppInternals$app_googleDravelioReleaseProvider;

  /**
   * Unscoped; only the client data retriever factory reads it. SplitTunnelViewModel gets its
   * repository from getAppSplitTunnelRepository() instead.
   */
  private Provider<AppSplitTunnelRepository> provideAppSplitTunnelRepository$app_googleDravelioReleaseProvider;

  /**
   * Split-tunnel preferences derived from the cached Application rather than from the Context
   * provider.
   */
  private Provider<SharedPreferences> provideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseProvider;

  /**
   * Unscoped wrapper pairing the plain application preferences with the encrypted copy; the
   * settings repository and the user repository both take it.
   */
  private Provider<BestEffortEncryptedSharedPreferences> provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider;

  /**
   * Encrypted application preferences built from Context and the master key provider; not cached,
   * so each get() calls the module again.
   */
  private Provider<CompatEncryptedSharedPreferences> provideApplicationEncryptedPreferences$app_googleDravelioReleaseProvider;

  /**
   * Plain application preferences, the unencrypted half of the best-effort wrapper above.
   */
  private Provider<SharedPreferences> provideApplicationPreferences$app_googleDravelioReleaseProvider;

  /**
   * Unscoped preferences whose only consumer is the DoubleCheck-wrapped repository factory
   * assigned right after them in initialize.
   */
  private Provider<SharedPreferences> provideAppsFlyerPreferences$app_googleDravelioReleaseProvider;

  /**
   * Cached billing manager built from Application and logger. The launch, recover-account, home,
   * countdown, trial, welcome, confirm-account, paywall and upgrade view models share it.
   */
  private Provider<IBilling2Manager> provideBilling$app_googleDravelioReleaseProvider;

  /**
   * Cached helper built from logger, Context, user manager, API manager, normal Gson and link
   * cache. The sign-up, recover-account and settings fragments receive this instance.
   */
  private Provider<BrowserHelper> provideBrowserHelperProvider;

  /**
   * Unscoped repository built from Context, file helper and logger; only the client data retriever
   * factory consumes it.
   */
  private Provider<CertificatesRepository> provideCertificatesRepository$app_googleDravelioReleaseProvider;

  /**
   * Unscoped String derived from the app internals repository and passed only into the API
   * manager.
   */
  private Provider<String> provideCidProvider;

  /**
   * A second, separate Gson binding from the repositories module, used for settings and
   * split-tunnel storage. getAppSplitTunnelRepository() calls its factory method directly rather
   * than through this field.
   */
  private Provider<Gson> provideCleanGson$app_googleDravelioReleaseProvider;

  /**
   * Unscoped address list for the domain-fronting DNS; getNamedDns2() calls the same factory
   * method directly instead of reading this provider.
   */
  private Provider<List<InetAddress>> provideCloudFlareIPsProvider;

  /**
   * Cached checker built from Application, logger, both API HTTP client providers, settings,
   * target selection and the VPN manager. ConnectionCheckerViewModel is its only reader.
   */
  private Provider<IConnectionChecker> provideConnectionChecker$app_googleDravelioReleaseProvider;

  /**
   * Cached Context; assigned first in initialize because nearly every later factory takes it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Cached manager built from Context, settings, the normal and domain-fronting client providers
   * and the logger. The home, CRM article, CRM article list and deep-link view models share it.
   */
  private Provider<ICrmManager> provideCrmManagerProvider;

  /**
   * Best-effort wrapper over the dedicated-IP plain and encrypted preferences; the dedicated-IP
   * repository is its only consumer.
   */
  private Provider<BestEffortEncryptedSharedPreferences> provideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseProvider;

  /**
   * Encrypted dedicated-IP preferences that take the same master key provider as the encrypted
   * application preferences.
   */
  private Provider<CompatEncryptedSharedPreferences> provideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseProvider;

  /**
   * Plain dedicated-IP preferences, the unencrypted half of the best-effort wrapper.
   */
  private Provider<SharedPreferences> provideDedicatedIpPreferences$app_googleDravelioReleaseProvider;

  /**
   * Cached repository. getTargetSelectionRepository() reads it, so every target selection
   * repository the getter builds is handed this one dedicated-IP repository.
   */
  private Provider<DedicatedIpInfoRepository> provideDedicatedIpRepositoryProvider;

  /**
   * Default preferences behind the app internals repository provider; getNamedSharedPreferences3()
   * calls the same factory method directly.
   */
  private Provider<SharedPreferences> provideDefaultSharedPreferences$app_googleDravelioReleaseProvider;

  /**
   * Force-IPv4 variant wrapping the domain-fronting DNS provider; neither is cached, so each get()
   * reaches the module for both.
   */
  private Provider<Dns> provideDnsDomainFrontingForceIPv4Provider;

  /**
   * Force-IPv6 counterpart of the field above, also layered on the domain-fronting DNS provider.
   */
  private Provider<Dns> provideDnsDomainFrontingForceIPv6Provider;

  /**
   * Domain-fronting DNS built from the address list, the cached settings repository and the
   * logger; both force-IP variants above wrap this provider.
   */
  private Provider<Dns> provideDnsDomainFrontingProvider;

  /**
   * Force-IPv4 variant layered on the normal DNS provider; its only reader is the normal
   * force-IPv4 HTTP client.
   */
  private Provider<Dns> provideDnsNormalForceIPv4Provider;

  /**
   * Force-IPv6 variant layered on the normal DNS provider; its only reader is the normal
   * force-IPv6 HTTP client.
   */
  private Provider<Dns> provideDnsNormalForceIPv6Provider;

  /**
   * Normal DNS built from the logger alone; the API HTTP client and both normal force-IP DNS
   * variants are built on it.
   */
  private Provider<Dns> provideDnsNormalProvider;

  /**
   * Favorites preferences read by the target selection provider; getNamedSharedPreferences() calls
   * the same factory directly for the getter path.
   */
  private Provider<SharedPreferences> provideFavoritePreferences$app_googleDravelioReleaseProvider;

  /**
   * Unscoped file helper needing no inputs; only the certificates repository takes it.
   */
  private Provider<FileHelper> provideFileHelper$app_googleDravelioReleaseProvider;

  /**
   * Cached converter built from the API Gson; all six Retrofit providers take this one provider,
   * so they share one converter object.
   */
  private Provider<GsonConverterFactory> provideGsonConverterProvider;

  /**
   * Unscoped API Gson. Its only reader is the cached converter above, so in practice it is
   * requested once, at the converter's first build.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * App-key header value, read only by the cached API client.
   */
  private Provider<String> provideHeaderAppKeyProvider;

  /**
   * Header map derived from the app internals repository, read only by the cached API client.
   */
  private Provider<Map<String, String>> provideHeaderDeviceIdentificationProvider;

  /**
   * Cached hotspot manager shared by CgApp, both broadcast receivers and WifiViewModel.
   */
  private Provider<IHotspotManager> provideHotspotManager$app_googleDravelioReleaseProvider;

  /**
   * Base client built from the plain client and logger. Every API and domain-fronting client
   * variant is built on it; since it is unscoped, each variant's get() triggers a new base.
   */
  private Provider<OkHttpClient> provideHttpClientApiBaseProvider;

  /**
   * Base client combined with the normal DNS. The normal Retrofit, the API cache manager, the CRM
   * manager and the connection checker all take this provider.
   */
  private Provider<OkHttpClient> provideHttpClientApiProvider;

  /**
   * Base client combined with the force-IPv4 domain-fronting DNS; only its Retrofit reads it.
   */
  private Provider<OkHttpClient> provideHttpClientDomainFrontingForceIPv4Provider;

  /**
   * Base client combined with the force-IPv6 domain-fronting DNS; only its Retrofit reads it.
   */
  private Provider<OkHttpClient> provideHttpClientDomainFrontingForceIPv6Provider;

  /**
   * Base client combined with the domain-fronting DNS; its readers match those of the normal API
   * client field.
   */
  private Provider<OkHttpClient> provideHttpClientDomainFrontingProvider;

  /**
   * Base client combined with the normal force-IPv4 DNS; only its Retrofit reads it.
   */
  private Provider<OkHttpClient> provideHttpClientNormalForceIPv4Provider;

  /**
   * Base client combined with the normal force-IPv6 DNS; only its Retrofit reads it.
   */
  private Provider<OkHttpClient> provideHttpClientNormalForceIPv6Provider;

  /**
   * Unscoped helper taken by the app internals provider. The getter path builds its own through
   * getInstallationHelper().
   */
  private Provider<InstallationHelper> provideInstallationHelper$app_googleDravelioReleaseProvider;

  /**
   * Link cache preferences, read only by the cached browser helper.
   */
  private Provider<SharedPreferences> provideLinkCache$app_googleDravelioReleaseProvider;

  /**
   * Cached logger; second in initialize because it needs only Context while almost every other
   * binding needs it.
   */
  private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

  /**
   * Machine name value passed only to the API manager; the API module builds it without inputs.
   */
  private Provider<String> provideMachineNameProvider;

  /**
   * Unscoped master key used by both encrypted preference providers; each get() asks the module
   * for a key again.
   */
  private Provider<CompatMasterKey> provideMasterKeyProvider;

  /**
   * Cached lazy handle from the tracking module, read only by injectTrackingManager.
   */
  private Provider<TrackingContract.LazyMixpanelAPI> provideMixpanelProvider;

  /**
   * Plain client built from the socket factory; the base client wraps it.
   */
  private Provider<OkHttpClient> providePlainHttpClientProvider;

  /**
   * Query map built from Context and app internals, read only by the cached API client.
   */
  private Provider<Map<String, String>> provideQueriesDeviceInfoProvider;

  /**
   * Retrofit over the domain-fronting client and the shared converter; one of six Retrofit inputs
   * to the API cache manager.
   */
  private Provider<Retrofit> provideRetrofitApiDomainFrontingProvider;

  /**
   * Retrofit over the normal API client and the shared converter; also an API cache manager input.
   */
  private Provider<Retrofit> provideRetrofitApiNormalProvider;

  /**
   * Retrofit over the force-IPv4 domain-fronting client; API cache manager input.
   */
  private Provider<Retrofit> provideRetrofitDomainFrontingForceIPv4Provider;

  /**
   * Retrofit over the force-IPv6 domain-fronting client; API cache manager input.
   */
  private Provider<Retrofit> provideRetrofitDomainFrontingForceIPv6Provider;

  /**
   * Retrofit over the normal force-IPv4 client; API cache manager input.
   */
  private Provider<Retrofit> provideRetrofitNormalForceIPv4Provider;

  /**
   * Retrofit over the normal force-IPv6 client; API cache manager input.
   */
  private Provider<Retrofit> provideRetrofitNormalForceIPv6Provider;

  /**
   * Cached settings repository. Its first get() pulls in the API repository, the best-effort
   * application preferences, the wifi protection preferences and the clean Gson.
   */
  private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

  /**
   * Cached shortcut manager built from the Application; the user manager also depends on it.
   */
  private Provider<IShortcutManager> provideShortcutManager$app_googleDravelioReleaseProvider;

  /**
   * Socket factory for the plain client; getNamedOkHttpClient3() calls the same factory method
   * directly.
   */
  private Provider<SocketFactory> provideSocketFactoryProvider;

  /**
   * Unscoped; read only by the client data retriever and connection checker factories. Injectors
   * use getTargetSelectionRepository() instead, which goes to the module on each call.
   */
  private Provider<TargetSelectionRepository> provideTargetSelectionRepositoryProvider;

  /**
   * Targets preferences, paired with the favorites preferences in the target selection repository.
   */
  private Provider<SharedPreferences> provideTargetsPreferences$app_googleDravelioReleaseProvider;

  /**
   * Telemetry preferences; their only reader is the cached telemetry repository, so they are
   * requested at its first build.
   */
  private Provider<SharedPreferences> provideTelemetryPreferences$app_googleDravelioReleaseProvider;

  /**
   * Cached aggregator built from the Application. TrackingManager, the client data retriever and
   * the launch, trial and upgrade view models read it.
   */
  private Provider<TrackingDataAggregator> provideTrackingDataAggregator$app_googleDravelioReleaseProvider;

  /**
   * Cached user manager. Its first get() builds the API manager, API repository, user repository
   * and shortcut manager it depends on, unless they already exist.
   */
  private Provider<IUserManager2> provideUserManager2$app_googleDravelioReleaseProvider;

  /**
   * Unscoped repository over the normal Gson and the best-effort application preferences; only the
   * cached user manager consumes it.
   */
  private Provider<UserRepository2> provideUserRepository2$app_googleDravelioReleaseProvider;

  /**
   * Wifi protection preferences taken by the settings repository; getNamedSharedPreferences5()
   * calls the same factory for the wifi repository.
   */
  private Provider<SharedPreferences> provideWifiProtectionPreferences$app_googleDravelioReleaseProvider;

  /**
   * Cached Application from the app module; most controller-module bindings are built from it
   * rather than from Context.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Cached manager built from Application and logger; the tile service, the notification center
   * and the wifi service share it.
   */
  private Provider<IServiceNotificationManager> serviceNotificationManagerProvider;

  /**
   * Cached shake helper built from Context and the invoke helper; only CgApp receives it.
   */
  private Provider<ShakeHelper> shakeHelper$app_googleDravelioReleaseProvider;

  /**
   * Cached telemetry repository read by a wide range of injectors, which therefore all share one
   * telemetry object.
   */
  private Provider<TelemetryRepository> telemetryRepository$app_googleDravelioReleaseProvider;

  /**
   * Cached tracking manager built from the Application. TrackingManager objects are also injection
   * targets of their own, filled by injectTrackingManager.
   */
  private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;

  /**
   * Cached view-model factory built from Application and logger; AppActivity, nearly every
   * fragment and the deep-link view model get this same factory.
   */
  private Provider<CgViewModelFactory> viewModelFactoryProvider;

  /**
   * Cached VPN client whose only reader is the VPN manager factory.
   */
  private Provider<IVpnManagerClient> vpnClientProvider;

  /**
   * Cached VPN manager. Its first get() builds the API manager, VPN client, connection-fail
   * session, client data retriever and user manager, if they do not exist yet.
   */
  private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;

  /**
   * Cached widget manager handed to AppWidgetProvider; WidgetManager objects are themselves filled
   * by injectWidgetManager.
   */
  private Provider<WidgetManager> widgetManager$app_googleDravelioReleaseProvider;

  /**
   * Cached client made by a lambda that calls the controller module with the settings repository
   * and logger at first get().
   */
  private Provider<KibanaClient> provideKibanaClientProvider;

  /**
   * Cached repository made by the same lambda pattern from the settings repository and logger.
   */
  private Provider<IterableRepository> provideIterableRepositoryProvider;

  /**
   * Cached work manager made by a lambda from the user manager.
   */
  private Provider<CgWorkManager> provideCgWorkManagerProvider;

  /**
   * Cached object from a no-argument controller module call; the experiments settings repository
   * reads this provider.
   */
  private Provider<Experiments> provideExperimentsProvider;

  /**
   * Cached repository made by a lambda from Context and the Experiments provider.
   */
  private Provider<ExperimentsSettingsRepository> provideExperimentsSettingsRepositoryProvider;

  /**
   * Cached manager from a no-argument controller module call; only UpgradeViewModel receives it.
   */
  private Provider<AppFunnelExperimentManager> provideAppFunnelExperimentManagerProvider;

  /**
   * Cached CsiManager made by its no-argument constructor; only SettingsViewModelNew receives it.
   */
  private Provider<CsiManager> csiManagerProvider;

  /**
   * Cached session made by its no-argument constructor; only SettingsViewModelNew receives it.
   */
  private Provider<ServiceQualitySession> serviceQualitySessionProvider;

  /**
   * The modules are kept because the unscoped getters below pass them to the static factory
   * methods on every call.
   *
   * Modules whose factory methods are called directly, rather than through a stored provider,
   * for bindings that have no provider field here.
   *
   * The modules are kept so that bindings can be built from them. They are final and set once, so
   * the component never swaps a module after construction.
   */
  private final AppModule appModule;

  /**
   * Held as a module instance, not a provider, because its factory methods are called directly on
   * each injection instead of being cached.
   *
   * Kept for bindings that are not wrapped in a provider. StickyDialog calls its Gson method on
   * this module directly.
   */
  private final RepositoriesModule repositoriesModule;

  /**
   * Used directly for the country, installation, toaster, string, product, input and version
   * helpers, none of which is read through a provider field by the injectors.
   */
  private final HelperModule helperModule;

  /**
   * Kept for the one direct factory call in injectTrackingManager, which asks the module on every
   * injection.
   */
  private final TrackingModule trackingModule;

  /**
   * Used directly only for the executor given to WifiViewModel; every other controller binding is
   * read through a provider field.
   */
  private final ControllerModule controllerModule;

  /**
   * Used directly by the socket factory, HTTP client and DNS getters whose results reach
   * CrmArticleViewModel.
   */
  private final CgApiModule cgApiModule;

  /**
   * Private, so Builder.build() is the only way in; by then all six modules are non-null.
   */
  private DaggerAppComponent(
      AppModule appModuleParam,
      HelperModule helperModuleParam,
      RepositoriesModule repositoriesModuleParam,
      ControllerModule controllerModuleParam,
      TrackingModule trackingModuleParam,
      CgApiModule cgApiModuleParam) {
    // The fields are set before initialize runs; the private getters read these fields, while
    // initialize works from its parameters.
    this.appModule = appModuleParam;
    this.repositoriesModule = repositoriesModuleParam;
    this.helperModule = helperModuleParam;
    this.trackingModule = trackingModuleParam;
    this.controllerModule = controllerModuleParam;
    this.cgApiModule = cgApiModuleParam;
    // Every provider field is assigned inside this call, so the component is fully wired by the
    // time build() returns it.
    initialize(
        appModuleParam,
        helperModuleParam,
        repositoriesModuleParam,
        controllerModuleParam,
        trackingModuleParam,
        cgApiModuleParam);
  }

  /**
   * Callers must pass an AppModule to the builder before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new handler with the cached logger on each call; injectCgApp is the only caller.
   */
  private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
    return AppModule_ExceptionsFactory.exceptions(
        appModule, provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * Not kept by the component: each call asks the helper module again with the cached Context.
   * CgApp, PublicReceiver, WidgetManager, ShortcutManager, two fragments and HomeViewModel each
   * trigger their own call.
   */
  private CountryHelper getCountryHelper() {
    return HelperModule_ProvideCountryHelper$app_googleDravelioReleaseFactory
        .provideCountryHelper$app_googleDravelioRelease(
            helperModule, provideContextProvider.get());
  }

  /**
   * Favorites preferences, used as the third argument in getTargetSelectionRepository().
   */
  private SharedPreferences getNamedSharedPreferences() {
    return RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory
        .provideFavoritePreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * Targets preferences, used as the fourth argument in getTargetSelectionRepository().
   */
  private SharedPreferences getNamedSharedPreferences2() {
    return RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory
        .provideTargetsPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * Combines a normal Gson taken straight from the module, the cached dedicated-IP repository and
   * the two preferences getters above. The component keeps no copy, so each call makes four module
   * calls (Gson, two preferences, repository), while every call shares the one cached dedicated-IP
   * repository.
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
   * Default preferences feeding getAppInternalsRepository().
   */
  private SharedPreferences getNamedSharedPreferences3() {
    return RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory
        .provideDefaultSharedPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * Getter counterpart of the installation helper provider; each call goes to the module with the
   * cached Context and logger.
   */
  private InstallationHelper getInstallationHelper() {
    return HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory
        .provideInstallationHelper$app_googleDravelioRelease(
            helperModule,
            provideContextProvider.get(),
            provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * Rebuilds the default preferences and installation helper on each call as well, so one call
   * makes three module calls: preferences, helper, then the repository.
   */
  private AppInternalsRepository getAppInternalsRepository() {
    return RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory
        .provideAppInternals$app_googleDravelioRelease(
            repositoriesModule, getNamedSharedPreferences3(), getInstallationHelper());
  }

  /**
   * Plain application preferences, the unencrypted half of the best-effort wrapper getter.
   */
  private SharedPreferences getNamedSharedPreferences4() {
    return RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory
        .provideApplicationPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * Requests a master key from the module on each call; only the encrypted preferences getter uses
   * it.
   */
  private CompatMasterKey getNamedCompatMasterKey() {
    return RepositoriesModule_ProvideMasterKeyFactory.provideMasterKey(
        repositoriesModule, provideContextProvider.get());
  }

  /**
   * Each call makes two module calls: one for the master key and one for the encrypted preferences
   * keyed by it.
   */
  private CompatEncryptedSharedPreferences getNamedCompatEncryptedSharedPreferences() {
    return RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory
        .provideApplicationEncryptedPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get(), getNamedCompatMasterKey());
  }

  /**
   * One call triggers four module calls: plain preferences, master key, encrypted preferences and
   * then this wrapper.
   */
  private BestEffortEncryptedSharedPreferences getNamedBestEffortEncryptedSharedPreferences() {
    return RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory
        .provideApplicationBestEffortPreferences$app_googleDravelioRelease(
            repositoriesModule, getNamedSharedPreferences4(), getNamedCompatEncryptedSharedPreferences());
  }

  /**
   * Wifi protection preferences, the third input of getWifiRepository().
   */
  private SharedPreferences getNamedSharedPreferences5() {
    return RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory
        .provideWifiProtectionPreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * The heaviest getter: one call makes six module calls (plain preferences, master key, encrypted
   * preferences, best-effort wrapper, wifi preferences, repository) and four Context get() calls
   * that all return the one cached Context. Six injectors call it, and each triggers this whole
   * chain.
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
   * Time preferences feeding getTimeHelper().
   */
  private SharedPreferences getNamedSharedPreferences6() {
    return RepositoriesModule_ProvideTimePreferences$app_googleDravelioReleaseFactory
        .provideTimePreferences$app_googleDravelioRelease(
            repositoriesModule, provideContextProvider.get());
  }

  /**
   * Two module calls per use: the time preferences first, then the helper built from them and the
   * cached logger.
   */
  private TimeHelper getTimeHelper() {
    return RepositoriesModule_ProvideTimeHelper$app_googleDravelioReleaseFactory
        .provideTimeHelper$app_googleDravelioRelease(
            repositoriesModule,
            provideLogger$app_googleDravelioReleaseProvider.get(),
            getNamedSharedPreferences6());
  }

  /**
   * Asks the helper module for a new toaster on each call; only injectWidgetManager uses it.
   */
  private Toaster getToaster() {
    return HelperModule_Toast$app_googleDravelioReleaseFactory.toast$app_googleDravelioRelease(
        helperModule, provideContextProvider.get());
  }

  /**
   * Rebuilt on each call from the cached Context and logger. getProductHelper() also calls it, so
   * one product helper means two helper module calls.
   */
  private StringHelper getStringHelper() {
    return HelperModule_ProvideStringHelper$app_googleDravelioReleaseFactory
        .provideStringHelper$app_googleDravelioRelease(
            helperModule,
            provideContextProvider.get(),
            provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * Product helper built over a fresh string helper; the recover-account, trial and upgrade view
   * models use it.
   */
  private ProductHelper getProductHelper() {
    return HelperModule_ProvideProductsHelper$app_googleDravelioReleaseFactory
        .provideProductsHelper$app_googleDravelioRelease(
            helperModule, getStringHelper(), provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * Split-tunnel preferences built from the cached Application.
   */
  private SharedPreferences getNamedSharedPreferences7() {
    return RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory
        .provideAppSplitTunnelSharedPreferences$app_googleDravelioRelease(
            repositoriesModule, providesApplicationProvider.get());
  }

  /**
   * Takes a clean Gson straight from the module rather than from the clean Gson provider; only
   * injectSplitTunnelViewModel calls this getter.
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

  /**
   * The socket factory and the plain client both come straight from the API module, so each use
   * makes two module calls.
   */
  private OkHttpClient getNamedOkHttpClient3() {
    return CgApiModule_ProvidePlainHttpClientFactory.providePlainHttpClient(cgApiModule, CgApiModule_ProvideSocketFactoryFactory.provideSocketFactory(cgApiModule));
  }

  /**
   * Wraps a new plain client with the cached logger; each call therefore makes three module calls.
   */
  private OkHttpClient getNamedOkHttpClient2() {
    return CgApiModule_ProvideHttpClientApiBaseFactory.provideHttpClientApiBase(cgApiModule, getNamedOkHttpClient3(), provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * Domain-fronting DNS built from a freshly requested address list plus the cached settings
   * repository and logger.
   */
  private Dns getNamedDns2() {
    return CgApiModule_ProvideDnsDomainFrontingFactory.provideDnsDomainFronting(cgApiModule, CgApiModule_ProvideCloudFlareIPsFactory.provideCloudFlareIPs(cgApiModule), provideSettingsRepository$app_googleDravelioReleaseProvider.get(), provideLogger$app_googleDravelioReleaseProvider.get());
  }

  /**
   * Builds a new base client and a new normal DNS, so each call makes five module calls: socket
   * factory, plain client, base client, DNS and API client.
   */
  private OkHttpClient getNamedOkHttpClient() {
    return CgApiModule_ProvideHttpClientApiFactory.provideHttpClientApi(cgApiModule, getNamedOkHttpClient2(), getNamedDns());
  }

  /**
   * Builds its own new base client, so it shares no base object with getNamedOkHttpClient().
   * Counting the address list, each call makes six module calls.
   */
  private OkHttpClient getNamedOkHttpClient4() {
    return CgApiModule_ProvideHttpClientDomainFrontingFactory.provideHttpClientDomainFronting(cgApiModule, getNamedOkHttpClient2(), getNamedDns2());
  }

  /**
   * Normal DNS from the cached logger alone; getNamedOkHttpClient() is its only caller.
   */
  private Dns getNamedDns() {
    return CgApiModule_ProvideDnsNormalFactory.provideDnsNormal(cgApiModule, provideLogger$app_googleDravelioReleaseProvider.get());
  }

  // Builds all providers in dependency order; a provider must be assigned before it is passed on.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final HelperModule helperModuleParam,
      final RepositoriesModule repositoriesModuleParam,
      final ControllerModule controllerModuleParam, final TrackingModule trackingModuleParam,
      final CgApiModule cgApiModuleParam) {
    // DoubleCheck keeps the first get() result, so the Context is taken from the app module once
    // and reused by every later consumer.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // Comes right after Context because create() captures the current Context provider reference;
    // with the two lines swapped it would capture null and fail on first get().
    this.provideLogger$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_ProvideLogger$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider));
    // Unscoped header provider; its only reader, the cached API client, is assigned a few lines
    // below.
    this.provideHeaderAppKeyProvider = CgApiModule_ProvideHeaderAppKeyFactory.create(cgApiModuleParam);
    // Default preferences and the installation helper are assigned before the app internals
    // factory because it captures both provider references.
    this.provideDefaultSharedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideInstallationHelper$app_googleDravelioReleaseProvider = HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider, provideLogger$app_googleDravelioReleaseProvider);
    // App internals must precede the header, query and client id providers, which all capture it.
    this.provideAppInternals$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideDefaultSharedPreferences$app_googleDravelioReleaseProvider, provideInstallationHelper$app_googleDravelioReleaseProvider);
    // Both maps read app internals; the cached API client is their only reader, so each map is
    // requested once at that client's first build.
    this.provideHeaderDeviceIdentificationProvider = CgApiModule_ProvideHeaderDeviceIdentificationFactory.create(cgApiModuleParam, provideAppInternals$app_googleDravelioReleaseProvider);
    this.provideQueriesDeviceInfoProvider = CgApiModule_ProvideQueriesDeviceInfoFactory.create(cgApiModuleParam, provideContextProvider, provideAppInternals$app_googleDravelioReleaseProvider);
    // The three header and query providers above must all be assigned before this line, since the
    // factory captures them.
    this.provideApi2ClientProvider = DoubleCheck.provider(CgApiModule_ProvideApi2ClientFactory.create(cgApiModuleParam, provideHeaderAppKeyProvider, provideHeaderDeviceIdentificationProvider, provideQueriesDeviceInfoProvider));
    // Socket factory, then the plain client that captures it, then the base client that captures
    // the plain one.
    this.provideSocketFactoryProvider = CgApiModule_ProvideSocketFactoryFactory.create(cgApiModuleParam);
    this.providePlainHttpClientProvider = CgApiModule_ProvidePlainHttpClientFactory.create(cgApiModuleParam, provideSocketFactoryProvider);
    // Every client variant below captures this unscoped base provider.
    this.provideHttpClientApiBaseProvider = CgApiModule_ProvideHttpClientApiBaseFactory.create(cgApiModuleParam, providePlainHttpClientProvider, provideLogger$app_googleDravelioReleaseProvider);
    // Normal DNS is assigned before the API client that captures it.
    this.provideDnsNormalProvider = CgApiModule_ProvideDnsNormalFactory.create(cgApiModuleParam, provideLogger$app_googleDravelioReleaseProvider);
    this.provideHttpClientApiProvider = CgApiModule_ProvideHttpClientApiFactory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsNormalProvider);
    // The address list is assigned here, but its consumer, the domain-fronting DNS, must wait for
    // the settings repository below.
    this.provideCloudFlareIPsProvider = CgApiModule_ProvideCloudFlareIPsFactory.create(cgApiModuleParam);
    // Unscoped normal Gson; the API repository assigned two lines below captures it.
    this.normalGson$app_googleDravelioReleaseProvider = RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.create(repositoriesModuleParam);
    this.provideApiCache$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApiCache$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    // Cached API repository; it must precede the settings repository, which takes it as an input.
    this.provideApiRepositoryProvider = DoubleCheck.provider(RepositoriesModule_ProvideApiRepositoryFactory.create(repositoriesModuleParam, provideLogger$app_googleDravelioReleaseProvider, normalGson$app_googleDravelioReleaseProvider, provideApiCache$app_googleDravelioReleaseProvider));
    // Plain preferences, master key and encrypted preferences are assigned in the order the
    // best-effort wrapper needs them.
    this.provideApplicationPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideMasterKeyProvider = RepositoriesModule_ProvideMasterKeyFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideApplicationEncryptedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideMasterKeyProvider);
    // Captures both the plain and encrypted providers, so each get() requests new plain
    // preferences and, through the encrypted provider, a new master key.
    this.provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideApplicationPreferences$app_googleDravelioReleaseProvider, provideApplicationEncryptedPreferences$app_googleDravelioReleaseProvider);
    // Wifi protection preferences and clean Gson are the last settings repository inputs to be
    // assigned.
    this.provideWifiProtectionPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideCleanGson$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory.create(repositoriesModuleParam);
    // Placed after all five of its inputs; DoubleCheck means those inputs are built once for it,
    // on the first get().
    this.provideSettingsRepository$app_googleDravelioReleaseProvider = DoubleCheck.provider(RepositoriesModule_ProvideSettingsRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideApiRepositoryProvider, provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider, provideWifiProtectionPreferences$app_googleDravelioReleaseProvider, provideCleanGson$app_googleDravelioReleaseProvider));
    // Domain-fronting DNS needs the settings repository, which is why the domain-fronting branch
    // starts only after it.
    this.provideDnsDomainFrontingProvider = CgApiModule_ProvideDnsDomainFrontingFactory.create(cgApiModuleParam, provideCloudFlareIPsProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider);
    this.provideHttpClientDomainFrontingProvider = CgApiModule_ProvideHttpClientDomainFrontingFactory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsDomainFrontingProvider);
    // The converter is cached, so its unscoped API Gson is requested only at the converter's first
    // build.
    this.provideGsonProvider = CgApiModule_ProvideGsonFactory.create(cgApiModuleParam);
    this.provideGsonConverterProvider = DoubleCheck.provider(CgApiModule_ProvideGsonConverterFactory.create(cgApiModuleParam, provideGsonProvider));
    // The normal and domain-fronting Retrofits share the cached converter.
    this.provideRetrofitApiNormalProvider = CgApiModule_ProvideRetrofitApiNormalFactory.create(cgApiModuleParam, provideHttpClientApiProvider, provideGsonConverterProvider);
    this.provideRetrofitApiDomainFrontingProvider = CgApiModule_ProvideRetrofitApiDomainFrontingFactory.create(cgApiModuleParam, provideHttpClientDomainFrontingProvider, provideGsonConverterProvider);
    // Normal force-IPv4 chain: DNS variant over the normal DNS, client over the base, then
    // Retrofit over that client.
    this.provideDnsNormalForceIPv4Provider = CgApiModule_ProvideDnsNormalForceIPv4Factory.create(cgApiModuleParam, provideDnsNormalProvider);
    this.provideHttpClientNormalForceIPv4Provider = CgApiModule_ProvideHttpClientNormalForceIPv4Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsNormalForceIPv4Provider);
    this.provideRetrofitNormalForceIPv4Provider = CgApiModule_ProvideRetrofitNormalForceIPv4Factory.create(cgApiModuleParam, provideHttpClientNormalForceIPv4Provider, provideGsonConverterProvider);
    // Normal force-IPv6 chain, same three-step pattern as the IPv4 chain above.
    this.provideDnsNormalForceIPv6Provider = CgApiModule_ProvideDnsNormalForceIPv6Factory.create(cgApiModuleParam, provideDnsNormalProvider);
    this.provideHttpClientNormalForceIPv6Provider = CgApiModule_ProvideHttpClientNormalForceIPv6Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsNormalForceIPv6Provider);
    this.provideRetrofitNormalForceIPv6Provider = CgApiModule_ProvideRetrofitNormalForceIPv6Factory.create(cgApiModuleParam, provideHttpClientNormalForceIPv6Provider, provideGsonConverterProvider);
    // Domain-fronting force-IPv4 chain, built on the domain-fronting DNS rather than the normal
    // DNS.
    this.provideDnsDomainFrontingForceIPv4Provider = CgApiModule_ProvideDnsDomainFrontingForceIPv4Factory.create(cgApiModuleParam, provideDnsDomainFrontingProvider);
    this.provideHttpClientDomainFrontingForceIPv4Provider = CgApiModule_ProvideHttpClientDomainFrontingForceIPv4Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsDomainFrontingForceIPv4Provider);
    this.provideRetrofitDomainFrontingForceIPv4Provider = CgApiModule_ProvideRetrofitDomainFrontingForceIPv4Factory.create(cgApiModuleParam, provideHttpClientDomainFrontingForceIPv4Provider, provideGsonConverterProvider);
    // Domain-fronting force-IPv6 chain, the last of the four forced variants.
    this.provideDnsDomainFrontingForceIPv6Provider = CgApiModule_ProvideDnsDomainFrontingForceIPv6Factory.create(cgApiModuleParam, provideDnsDomainFrontingProvider);
    this.provideHttpClientDomainFrontingForceIPv6Provider = CgApiModule_ProvideHttpClientDomainFrontingForceIPv6Factory.create(cgApiModuleParam, provideHttpClientApiBaseProvider, provideDnsDomainFrontingForceIPv6Provider);
    this.provideRetrofitDomainFrontingForceIPv6Provider = CgApiModule_ProvideRetrofitDomainFrontingForceIPv6Factory.create(cgApiModuleParam, provideHttpClientDomainFrontingForceIPv6Provider, provideGsonConverterProvider);
    // Cached manager whose factory captures thirteen providers, which is why both clients and all
    // six Retrofit variants had to be assigned above it.
    this.apiCacheManagerProvider = DoubleCheck.provider(CgApiModule_ApiCacheManagerFactory.create(cgApiModuleParam, provideContextProvider, provideHttpClientApiProvider, provideHttpClientDomainFrontingProvider, provideRetrofitApiNormalProvider, provideRetrofitApiDomainFrontingProvider, provideRetrofitNormalForceIPv4Provider, provideRetrofitNormalForceIPv6Provider, provideRetrofitDomainFrontingForceIPv4Provider, provideRetrofitDomainFrontingForceIPv6Provider, provideApiCache$app_googleDravelioReleaseProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider, normalGson$app_googleDravelioReleaseProvider));
    // Client id and machine name must exist before the API manager that captures them.
    this.provideCidProvider = CgApiModule_ProvideCidFactory.create(cgApiModuleParam, provideAppInternals$app_googleDravelioReleaseProvider);
    this.provideMachineNameProvider = CgApiModule_ProvideMachineNameFactory.create(cgApiModuleParam);
    // Cached API manager; the API client and API cache manager it takes are themselves cached.
    this.provideApi2ManagerProvider = DoubleCheck.provider(CgApiModule_ProvideApi2ManagerFactory.create(cgApiModuleParam, provideLogger$app_googleDravelioReleaseProvider, provideApi2ClientProvider, apiCacheManagerProvider, provideCidProvider, provideMachineNameProvider));
    // Callbacks built from Context; the Application provider is not needed here.
    this.callbacksProvider = DoubleCheck.provider(AppModule_CallbacksFactory.create(appModuleParam, provideContextProvider));
    // First use of the Application binding; every controller-module binding below takes it.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));
    // Notification center, tracking manager and hotspot manager each need only the Application.
    this.getNotificationCenterProvider = DoubleCheck.provider(ControllerModule_GetNotificationCenterFactory.create(controllerModuleParam, providesApplicationProvider));
    this.trackingManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_TrackingManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    this.provideHotspotManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    // Dedicated-IP preferences chain reuses the master key provider assigned earlier for the
    // application preferences.
    this.provideDedicatedIpPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDedicatedIpPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideMasterKeyProvider);
    this.provideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideDedicatedIpPreferences$app_googleDravelioReleaseProvider, provideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseProvider);
    // Cached dedicated-IP repository; the target selection provider below captures it.
    this.provideDedicatedIpRepositoryProvider = DoubleCheck.provider(RepositoriesModule_ProvideDedicatedIpRepositoryFactory.create(repositoriesModuleParam, provideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseProvider));
    // The shortcut manager is assigned before the user manager, which captures it.
    this.provideShortcutManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    // The invoke helper needs the settings repository; the shake helper needs the invoke helper,
    // fixing this order.
    this.instabugInvokeHelper$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideSettingsRepository$app_googleDravelioReleaseProvider));
    this.shakeHelper$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_ShakeHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider, instabugInvokeHelper$app_googleDravelioReleaseProvider));
    // VPN client is needed only by the VPN manager assigned further down.
    this.vpnClientProvider = DoubleCheck.provider(ControllerModule_VpnClientFactory.create(controllerModuleParam, providesApplicationProvider));
    // The user repository is assigned before the cached user manager, whose factory captures six
    // providers.
    this.provideUserRepository2$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, normalGson$app_googleDravelioReleaseProvider, provideApplicationBestEffortPreferences$app_googleDravelioReleaseProvider);
    this.provideUserManager2$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory.create(controllerModuleParam, provideLogger$app_googleDravelioReleaseProvider, providesApplicationProvider, provideApi2ManagerProvider, provideApiRepositoryProvider, provideUserRepository2$app_googleDravelioReleaseProvider, provideShortcutManager$app_googleDravelioReleaseProvider));
    // The file helper must precede the certificates repository that captures it.
    this.provideFileHelper$app_googleDravelioReleaseProvider = HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory.create(helperModuleParam);
    this.provideCertificatesRepository$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideCertificatesRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideFileHelper$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider);
    // Split-tunnel preferences precede the repository that captures them.
    this.provideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, providesApplicationProvider);
    this.provideAppSplitTunnelRepository$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider, provideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseProvider, provideCleanGson$app_googleDravelioReleaseProvider);
    // Favorites and targets preferences precede the target selection provider.
    this.provideFavoritePreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideTargetsPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideTargetSelectionRepositoryProvider = RepositoriesModule_ProvideTargetSelectionRepositoryFactory.create(repositoriesModuleParam, normalGson$app_googleDravelioReleaseProvider, provideDedicatedIpRepositoryProvider, provideFavoritePreferences$app_googleDravelioReleaseProvider, provideTargetsPreferences$app_googleDravelioReleaseProvider);
    // Telemetry preferences precede the cached telemetry repository.
    this.provideTelemetryPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideTelemetryPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.telemetryRepository$app_googleDravelioReleaseProvider = DoubleCheck.provider(RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideTelemetryPreferences$app_googleDravelioReleaseProvider));
    // Cached aggregator built from the Application; it is one of the retriever's inputs.
    this.provideTrackingDataAggregator$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    // Captures twelve providers, so it must follow every one of them; this is why it sits near the
    // end of the provider chain.
    this.clientDataRetriever$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory.create(controllerModuleParam, provideContextProvider, provideUserManager2$app_googleDravelioReleaseProvider, trackingManager$app_googleDravelioReleaseProvider, provideApiRepositoryProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideDedicatedIpRepositoryProvider, provideCertificatesRepository$app_googleDravelioReleaseProvider, provideAppSplitTunnelRepository$app_googleDravelioReleaseProvider, provideTargetSelectionRepositoryProvider, telemetryRepository$app_googleDravelioReleaseProvider, provideTrackingDataAggregator$app_googleDravelioReleaseProvider, provideLogger$app_googleDravelioReleaseProvider));
    // The tracker needs the retriever, the session wraps the tracker, and the VPN manager needs
    // both the session and the retriever, which fixes these three lines in this order.
    this.connectionFailTrackerProvider = DoubleCheck.provider(ControllerModule_ConnectionFailTrackerFactory.create(controllerModuleParam, providesApplicationProvider, provideApi2ManagerProvider, clientDataRetriever$app_googleDravelioReleaseProvider));
    this.connectionFailTrackingSessionProvider = DoubleCheck.provider(ControllerModule_ConnectionFailTrackingSessionFactory.create(controllerModuleParam, connectionFailTrackerProvider));
    this.vpnManager3$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_VpnManager3$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider, provideApi2ManagerProvider, provideLogger$app_googleDravelioReleaseProvider, vpnClientProvider, connectionFailTrackingSessionProvider, clientDataRetriever$app_googleDravelioReleaseProvider, provideUserManager2$app_googleDravelioReleaseProvider));
    // Preferences are assigned before the cached repository that captures them.
    this.provideAppsFlyerPreferences$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideAppsFlyerPreferences$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.appsFlyerRepository$app_googleDravelioReleaseProvider = DoubleCheck.provider(RepositoriesModule_AppsFlyerRepository$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideAppsFlyerPreferences$app_googleDravelioReleaseProvider));
    // Widget manager and service notification manager need only the Application, plus the logger
    // for the latter.
    this.widgetManager$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_WidgetManager$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider));
    this.serviceNotificationManagerProvider = DoubleCheck.provider(ControllerModule_ServiceNotificationManagerFactory.create(controllerModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider));
    // Cached lazy handle from the tracking module, built from Context.
    this.provideMixpanelProvider = DoubleCheck.provider(TrackingModule_ProvideMixpanelFactory.create(trackingModuleParam, provideContextProvider));
    // Cached view-model factory built from Application and logger.
    this.viewModelFactoryProvider = DoubleCheck.provider(AppModule_ViewModelFactoryFactory.create(appModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider));
    // The link cache must precede the browser helper that captures it.
    this.provideLinkCache$app_googleDravelioReleaseProvider = RepositoriesModule_ProvideLinkCache$app_googleDravelioReleaseFactory.create(repositoriesModuleParam, provideContextProvider);
    this.provideBrowserHelperProvider = DoubleCheck.provider(CgApiModule_ProvideBrowserHelperFactory.create(cgApiModuleParam, provideLogger$app_googleDravelioReleaseProvider, provideContextProvider, provideUserManager2$app_googleDravelioReleaseProvider, provideApi2ManagerProvider, normalGson$app_googleDravelioReleaseProvider, provideLinkCache$app_googleDravelioReleaseProvider));
    // Gesture helper reuses the cached invoke helper.
    this.gestureHelper$app_googleDravelioReleaseProvider = DoubleCheck.provider(HelperModule_GestureHelper$app_googleDravelioReleaseFactory.create(helperModuleParam, provideContextProvider, provideLogger$app_googleDravelioReleaseProvider, instabugInvokeHelper$app_googleDravelioReleaseProvider));
    // Billing, CRM manager and connection checker all need providers assigned above; the checker
    // also needs the VPN manager.
    this.provideBilling$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider));
    this.provideCrmManagerProvider = DoubleCheck.provider(ControllerModule_ProvideCrmManagerFactory.create(controllerModuleParam, provideContextProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideHttpClientApiProvider, provideHttpClientDomainFrontingProvider, provideLogger$app_googleDravelioReleaseProvider));
    this.provideConnectionChecker$app_googleDravelioReleaseProvider = DoubleCheck.provider(ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory.create(controllerModuleParam, providesApplicationProvider, provideLogger$app_googleDravelioReleaseProvider, provideHttpClientApiProvider, provideHttpClientDomainFrontingProvider, provideSettingsRepository$app_googleDravelioReleaseProvider, provideTargetSelectionRepositoryProvider, vpnManager3$app_googleDravelioReleaseProvider));
    // These lambdas read the provider fields through the enclosing instance when get() runs, not
    // when the lambda is created, so their position in this method does not matter; only
    // completion of initialize() before first get() does.
    this.provideKibanaClientProvider = DoubleCheck.provider((Provider<KibanaClient>) () -> controllerModuleParam.provideKibanaClient(provideSettingsRepository$app_googleDravelioReleaseProvider.get(), provideLogger$app_googleDravelioReleaseProvider.get()));
    this.provideIterableRepositoryProvider = DoubleCheck.provider((Provider<IterableRepository>) () -> controllerModuleParam.provideIterableRepository(provideSettingsRepository$app_googleDravelioReleaseProvider.get(), provideLogger$app_googleDravelioReleaseProvider.get()));
    // The work manager resolves the cached user manager at its own first get().
    this.provideCgWorkManagerProvider = DoubleCheck.provider((Provider<CgWorkManager>) () -> controllerModuleParam.provideCgWorkManager(provideUserManager2$app_googleDravelioReleaseProvider.get()));
    this.provideExperimentsProvider = DoubleCheck.provider((Provider<Experiments>) () -> controllerModuleParam.provideExperiments());
    // The repository resolves Context and Experiments only when its first get() runs.
    this.provideExperimentsSettingsRepositoryProvider = DoubleCheck.provider((Provider<ExperimentsSettingsRepository>) () -> repositoriesModuleParam.provideExperimentsSettingsRepository(provideContextProvider.get(), provideExperimentsProvider.get()));
    this.provideAppFunnelExperimentManagerProvider = DoubleCheck.provider((Provider<AppFunnelExperimentManager>) () -> controllerModuleParam.provideAppFunnelExperimentManager());
    // Method references to no-argument constructors; DoubleCheck ensures each constructor runs at
    // most once per component.
    this.csiManagerProvider = DoubleCheck.provider((Provider<CsiManager>) CsiManager::new);
    this.serviceQualitySessionProvider = DoubleCheck.provider((Provider<ServiceQualitySession>) ServiceQualitySession::new);
  }

  /**
   * Entry point for the application object; fills seventeen members.
   */
  @Override
  public void inject(CgApp target) {
    injectCgApp(target);
  }

  /**
   * Entry point for aggregator objects that are not built by the graph.
   */
  @Override
  public void inject(TrackingDataAggregatorImpl target) {
    injectTrackingDataAggregatorImpl(target);
  }

  /**
   * Entry point for the public receiver; fills ten members.
   */
  @Override
  public void inject(PublicReceiver target) {
    injectPublicReceiver(target);
  }

  /**
   * Entry point for the private receiver; fills three members, all from cached providers.
   */
  @Override
  public void inject(PrivateReceiver target) {
    injectPrivateReceiver(target);
  }

  @Override
  public void inject(InstallReferrerReceiver target) {
    injectInstallReferrerReceiver(target);
  }

  /**
   * Entry point for the widget provider; only the cached widget manager is set.
   */
  @Override
  public void inject(AppWidgetProvider target) {
    injectAppWidgetProvider(target);
  }

  /**
   * Entry point for WidgetManager objects; fills eight members.
   */
  @Override
  public void inject(WidgetManager target) {
    injectWidgetManager(target);
  }

  /**
   * Entry point for the quick-settings tile service; fills seven members.
   */
  @Override
  public void inject(VpnTileService target) {
    injectVpnTileService(target);
  }

  @Override
  public void inject(ShortcutActivity target) {
    injectShortcutActivity(target);
  }

  /**
   * Entry point for TrackingManager objects; fills nine members.
   */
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
  public void inject(DummyService target) {
    injectDummyService(target);
  }

  @Override
  public void inject(ShortcutManager target) {
    injectShortcutManager(target);
  }

  /**
   * The body sets nothing, so calling this has no effect on the target.
   */
  @Override
  public void inject(ConnectionChecker target) {
    // ConnectionChecker has no injected members.
  }

  /**
   * Returns a new subcomponent on each call; it holds no state, so callers may keep or discard it
   * freely.
   */
  @Override
  public ActivitySubComponent newActivitySubComponent() {
    return new ActivitySubComponentImpl();
  }

  /**
   * New fragment subcomponent per call; it reads this component's providers, so all fragments
   * share the same cached objects.
   */
  @Override
  public FragmentSubComponent newFragmentSubComponent() {
    return new FragmentSubComponentImpl();
  }

  /**
   * New view-model subcomponent per call; see the injectors in ViewModelSubComponentImpl.
   */
  @Override
  public ViewModelSubComponent newViewModelSubComponent() {
    return new ViewModelSubComponentImpl();
  }

  /**
   * Thirteen of the seventeen members come from cached providers; the Gson, exception handler,
   * country helper and target selection repository are rebuilt on each call.
   */
  private CgApp injectCgApp(CgApp instance) {
    CgApp_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
    // Settings store and repository both receive the one cached settings repository.
    CgApp_MembersInjector.injectSettingsStore(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectCallbacks(instance, callbacksProvider.get());
    CgApp_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
    // New handler per injection, built with the cached logger.
    CgApp_MembersInjector.injectExceptionHandler(instance, getUncaughtExceptionHandler());
    CgApp_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectHotspotProtectionManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
    // Gson comes straight from the module rather than through the normal Gson provider.
    CgApp_MembersInjector.injectGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
    CgApp_MembersInjector.injectCountryHelper(instance, getCountryHelper());
    CgApp_MembersInjector.injectRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    // Triggers four module calls through the getter; the dedicated-IP repository it uses stays the
    // cached one.
    CgApp_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
    CgApp_MembersInjector.injectShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectShakeHelper(instance, shakeHelper$app_googleDravelioReleaseProvider.get());
    // If nothing has asked for the VPN manager yet, this get() builds it and the graph beneath it.
    CgApp_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    CgApp_MembersInjector.injectConnectionFailTrackingSession(instance, connectionFailTrackingSessionProvider.get());
    CgApp_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
    return instance;
  }

  /**
   * Six members come from cached providers; app internals, target selection and wifi repository
   * are rebuilt, and the wifi repository alone costs six module calls.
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
   * Ten members; the Gson, country helper, time helper and target selection repository are rebuilt
   * here, the rest are cached.
   */
  private PublicReceiver injectPublicReceiver(PublicReceiver instance) {
    PublicReceiver_MembersInjector.injectMContext(instance, provideContextProvider.get());
    PublicReceiver_MembersInjector.injectMGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
    PublicReceiver_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMCountryHelper(instance, getCountryHelper());
    // The time helper costs two module calls: its preferences and the helper itself.
    PublicReceiver_MembersInjector.injectMTimeHelper(instance, getTimeHelper());
    PublicReceiver_MembersInjector.injectMManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMTargetSelectionRepository(instance, getTargetSelectionRepository());
    PublicReceiver_MembersInjector.injectMUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
    PublicReceiver_MembersInjector.injectMShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * All three members come from cached providers, so every private receiver shares them.
   */
  private PrivateReceiver injectPrivateReceiver(PrivateReceiver instance) {
    PrivateReceiver_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    PrivateReceiver_MembersInjector.injectMManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
    PrivateReceiver_MembersInjector.injectMNotificationCenter(instance, getNotificationCenterProvider.get());
    return instance;
  }

  /**
   * Only the cached logger is set.
   */
  private InstallReferrerReceiver injectInstallReferrerReceiver(InstallReferrerReceiver instance) {
    InstallReferrerReceiver_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * The widget manager here is the cached one, not an object passed through injectWidgetManager.
   */
  private AppWidgetProvider injectAppWidgetProvider(AppWidgetProvider instance) {
    AppWidgetProvider_MembersInjector.injectMWidgetManager(instance, widgetManager$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * Eight members; country helper, toaster and target selection repository are rebuilt, the rest
   * cached.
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
   * Seven members; only the target selection repository is rebuilt.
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
   * Three members; the target selection repository is rebuilt, the VPN manager and tracker are
   * cached.
   */
  private ShortcutActivity injectShortcutActivity(ShortcutActivity instance) {
    ShortcutActivity_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    ShortcutActivity_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
    ShortcutActivity_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
    return instance;
  }

  /**
   * Nine members; the value from the tracking module and the app internals repository are
   * requested from modules on each call.
   */
  private TrackingManager injectTrackingManager(TrackingManager instance) {
    TrackingManager_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectMDataSource(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectLazyMixpanelAPI(instance, provideMixpanelProvider.get());
    // Direct module call, so every TrackingManager injection asks the tracking module again.
    TrackingManager_MembersInjector.injectMAppsFlyerLib(instance, TrackingModule_ProvideAppsFlyerFactory.provideAppsFlyer(trackingModule));
    TrackingManager_MembersInjector.injectMAFStore(instance, appsFlyerRepository$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectMTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    TrackingManager_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
    TrackingManager_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Five members; only the string helper is rebuilt.
   */
  private NotificationCenter injectNotificationCenter(NotificationCenter instance) {
    NotificationCenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
    NotificationCenter_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    NotificationCenter_MembersInjector.injectMStringHelper(instance, getStringHelper());
    // Reading the cached VPN manager may build it and its dependencies on first use.
    NotificationCenter_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    NotificationCenter_MembersInjector.injectSnm(instance, serviceNotificationManagerProvider.get());
    return instance;
  }

  /**
   * Ten members; the wifi repository and target selection repository are rebuilt, the rest cached.
   */
  private HotspotProtectionManager injectHotspotProtectionManager(
      HotspotProtectionManager instance) {
    HotspotProtectionManager_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectMContext(instance, provideContextProvider.get());
    HotspotProtectionManager_MembersInjector.injectMVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectMNotificationCenter(instance, getNotificationCenterProvider.get());
    HotspotProtectionManager_MembersInjector.injectMTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectMSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    // Six module calls through getWifiRepository().
    HotspotProtectionManager_MembersInjector.injectMWifiRepository(instance, getWifiRepository());
    HotspotProtectionManager_MembersInjector.injectMUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
    HotspotProtectionManager_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
    return instance;
  }

  /**
   * Three cached members: settings, logger and service notification manager.
   */
  private LollipopWifiService injectLollipopWifiService(LollipopWifiService instance) {
    LollipopWifiService_MembersInjector.injectSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
    LollipopWifiService_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
    LollipopWifiService_MembersInjector.injectSnm(instance, serviceNotificationManagerProvider.get());
    return instance;
  }

  /**
   * One cached member, the notification center.
   */
  private DummyService injectDummyService(DummyService instance) {
    DummyService_MembersInjector.injectMNotificationCenter(instance, getNotificationCenterProvider.get());
    return instance;
  }

  /**
   * Four members; target selection and country helper are rebuilt, context and dedicated-IP
   * repository cached.
   */
  private ShortcutManager injectShortcutManager(ShortcutManager instance) {
    ShortcutManager_MembersInjector.injectContext(instance, provideContextProvider.get());
    ShortcutManager_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
    ShortcutManager_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
    ShortcutManager_MembersInjector.injectCountryHelper(instance, getCountryHelper());
    return instance;
  }

  /**
   * Collects modules for the component. Only AppModule can be supplied; the rest are created by
   * build().
   */
  public static final class Builder {
    /**
     * Required; build() refuses to run while it is null.
     */
    private AppModule appModule;

    /**
     * These five fields have no setter, so they are still null when build() runs.
     */
    private HelperModule helperModule;

    private RepositoriesModule repositoriesModule;

    private ControllerModule controllerModule;

    private TrackingModule trackingModule;

    private CgApiModule cgApiModule;

    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {
    }

    /**
     * checkNotNull throws at once on null, so a null module fails here rather than later.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if appModule was never set.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // With no setters for the other modules, each of these five branches always creates a
      // default instance.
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
      // Each call to build() produces a separate component with its own cached objects.
      return new DaggerAppComponent(appModule, helperModule, repositoriesModule, controllerModule, trackingModule, cgApiModule);
    }
  }

  /**
   * Inner class, so its injectors read the enclosing component's providers; it serves activities
   * and the wifi protection dialog.
   */
  private final class ActivitySubComponentImpl implements ActivitySubComponent {
    @Override
    public void inject(AppActivity activity) {
      injectAppActivity(activity);
    }

    @Override
    public void inject(WifiProtectionDialog dialog) {
      injectWifiProtectionDialog(dialog);
    }

    /**
     * All five members come from cached providers, so every AppActivity shares the view-model
     * factory, settings, gesture helper, tracker and logger.
     */
    private AppActivity injectAppActivity(AppActivity instance) {
      AppActivity_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      AppActivity_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      AppActivity_MembersInjector.injectGestureHelper(instance, gestureHelper$app_googleDravelioReleaseProvider.get());
      AppActivity_MembersInjector.injectMTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      AppActivity_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Only the view-model factory is set.
     */
    private WifiProtectionDialog injectWifiProtectionDialog(WifiProtectionDialog instance) {
      WifiProtectionDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Injects fragments and dialogs. Each public inject overload forwards to a private method of the
   * matching name that fills the members and returns the instance.
   *
   * Inner (non-static) class so each inject method can read the enclosing component's providers
   * and modules directly; it keeps no state of its own, so one instance can serve any number of
   * fragments.
   *
   * Injects fragment-level screens from the same parent providers. Each helper fills only the
   * fields its fragment declares. Adding a field to a fragment therefore needs a matching call
   * here.
   */
  private final class FragmentSubComponentImpl implements FragmentSubComponent {
    /**
     * Each inject overload below forwards to the private injector of the matching name; see those
     * for the members set.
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
    public void inject(VpnProfileFragment fragment) {
      injectVpnProfileFragment(fragment);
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
     * The parameter is named sfn but receives a SettingsFragmentNew like any other fragment
     * target.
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

    /**
     * Both members are cached: view-model factory and logger.
     */
    private RateMeDialog injectRateMeDialog(RateMeDialog instance) {
      RateMeDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      RateMeDialog_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Thirteen members; nine come from cached providers, while the Gson, target selection
     * repository, app internals repository and time helper are rebuilt, for ten module calls in
     * total.
     */
    private StickyDialog injectStickyDialog(StickyDialog instance) {
      StickyDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      StickyDialog_MembersInjector.injectMContext(instance, provideContextProvider.get());
      StickyDialog_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      // Gson from the module directly, not from the normal Gson provider.
      StickyDialog_MembersInjector.injectMGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
      StickyDialog_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      StickyDialog_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      StickyDialog_MembersInjector.injectTrackingManager(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectMUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      StickyDialog_MembersInjector.injectMApiManager(instance, provideApi2ManagerProvider.get());
      // App internals cost three module calls; the time helper on the next line costs two more.
      StickyDialog_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      StickyDialog_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      return instance;
    }

    /**
     * Four members; only the target selection repository is rebuilt.
     */
    private OptionsDialog injectOptionsDialog(OptionsDialog instance) {
      OptionsDialog_MembersInjector.injectMContext(instance, provideContextProvider.get());
      OptionsDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      OptionsDialog_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      OptionsDialog_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Only the view-model factory is set.
     */
    private SpinnerAlertDialogFragment injectSpinnerAlertDialogFragment(SpinnerAlertDialogFragment instance) {
      SpinnerAlertDialogFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Two cached members: view-model factory and Context.
     */
    private BackgroundFragment injectBackgroundFragment(BackgroundFragment instance) {
      BackgroundFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      BackgroundFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Two cached members: view-model factory and logger.
     */
    private ActualLaunchFragment injectActualLaunchFragment(ActualLaunchFragment instance) {
      ActualLaunchFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ActualLaunchFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Eight members; only the target selection repository is rebuilt, the rest come from cached
     * providers.
     */
    private LaunchFragment injectLaunchFragment(LaunchFragment instance) {
      LaunchFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      LaunchFragment_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      LaunchFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      LaunchFragment_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      LaunchFragment_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      LaunchFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      LaunchFragment_MembersInjector.injectShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
      // Reading the VPN manager may build it on first use.
      LaunchFragment_MembersInjector.injectMVpnManger(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Four cached members: Context, logger, view-model factory and the invoke helper.
     */
    private PrivacyFragment injectPrivacyFragment(PrivacyFragment instance) {
      PrivacyFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      PrivacyFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      PrivacyFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      PrivacyFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Five cached members, including the tracker and the invoke helper.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      LoginFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      LoginFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      LoginFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      LoginFragment_MembersInjector.injectMTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      LoginFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Five cached members, including the browser helper.
     */
    private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
      SignUpFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SignUpFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SignUpFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      SignUpFragment_MembersInjector.injectBrowserHelper(instance, provideBrowserHelperProvider.get());
      SignUpFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Five cached members, including the browser helper and the invoke helper.
     */
    private RecoverAccountFragment injectRecoverAccountFragment(RecoverAccountFragment instance) {
      RecoverAccountFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      RecoverAccountFragment_MembersInjector.injectBrowserHelper(instance, provideBrowserHelperProvider.get());
      RecoverAccountFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      RecoverAccountFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      RecoverAccountFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Eight members; the Gson and target selection repository are rebuilt, the rest are cached.
     */
    private MainFragment injectMainFragment(MainFragment instance) {
      MainFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      MainFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      MainFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      MainFragment_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      MainFragment_MembersInjector.injectGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
      MainFragment_MembersInjector.injectMTargets(instance, getTargetSelectionRepository());
      MainFragment_MembersInjector.injectMSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      MainFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Five members; country helper and target selection repository are rebuilt, the dedicated-IP
     * repository is cached.
     */
    private LocationControlFragment injectLocationControlFragment(LocationControlFragment instance) {
      LocationControlFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      LocationControlFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      LocationControlFragment_MembersInjector.injectMCountryHelper(instance, getCountryHelper());
      LocationControlFragment_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      LocationControlFragment_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      return instance;
    }

    /**
     * Three members; the target selection repository is rebuilt.
     */
    private ConnectionInformationFragment injectConnectionInformationFragment(
        ConnectionInformationFragment instance) {
      ConnectionInformationFragment_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      ConnectionInformationFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ConnectionInformationFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Six members; country helper and target selection repository are rebuilt.
     */
    private TargetSelectionFragment injectTargetSelectionFragment(TargetSelectionFragment instance) {
      TargetSelectionFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TargetSelectionFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      TargetSelectionFragment_MembersInjector.injectMCountryHelper(instance, getCountryHelper());
      TargetSelectionFragment_MembersInjector.injectMTargetSelectionRepository(instance, getTargetSelectionRepository());
      TargetSelectionFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      TargetSelectionFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Two cached members: Context and view-model factory.
     */
    private TargetTabFragment injectTargetTabFragment(TargetTabFragment instance) {
      TargetTabFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TargetTabFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Five members; only the string helper is rebuilt.
     */
    private CountDownFragment injectCountDownFragment(CountDownFragment instance) {
      CountDownFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      CountDownFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      CountDownFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      CountDownFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
      CountDownFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Six members; the string helper is rebuilt and the experiments settings repository is cached.
     */
    private TrialFragment injectTrialFragment(TrialFragment instance) {
      TrialFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      TrialFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TrialFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      TrialFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
      TrialFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      // The lambda-built repository resolves Context and Experiments on its first get().
      TrialFragment_MembersInjector.injectExperimentsSettingsRepository(instance, provideExperimentsSettingsRepositoryProvider.get());
      return instance;
    }

    /**
     * Five members; only the string helper is rebuilt.
     */
    private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
      WelcomeFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      WelcomeFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      WelcomeFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      WelcomeFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
      WelcomeFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Six members; the string helper and the input helper are both requested from the helper
     * module on each call.
     */
    private ConfirmAccountFragment injectConfirmAccountFragment(ConfirmAccountFragment instance) {
      ConfirmAccountFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ConfirmAccountFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConfirmAccountFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ConfirmAccountFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
      // Input helper from a direct helper module call with no inputs.
      ConfirmAccountFragment_MembersInjector.injectInputHelper(instance, HelperModule_Provide$app_googleDravelioReleaseFactory.provide$app_googleDravelioRelease(helperModule));
      ConfirmAccountFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private PaywallFragment injectPaywallFragment(PaywallFragment instance) {
      PaywallFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      PaywallFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      PaywallFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      PaywallFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Only the view-model factory is set.
     */
    private VpnProfileFragment injectVpnProfileFragment(VpnProfileFragment instance) {
      VpnProfileFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private OutdatedFragment injectOutdatedFragment(OutdatedFragment instance) {
      OutdatedFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      OutdatedFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      OutdatedFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      OutdatedFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Five cached members, including the notification center.
     */
    private FixLocationFragment injectFixLocationFragment(FixLocationFragment instance) {
      FixLocationFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      FixLocationFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      FixLocationFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      FixLocationFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      FixLocationFragment_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      return instance;
    }

    /**
     * Three cached members: view-model factory, logger and the invoke helper.
     */
    private UpgradeFragment injectUpgradeFragment(UpgradeFragment instance) {
      UpgradeFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      UpgradeFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      UpgradeFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Two cached members: view-model factory and Context.
     */
    private MessageFragment injectMessageFragment(MessageFragment instance) {
      MessageFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      MessageFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Three cached members; the user manager is set through injectUserManger.
     */
    private ChoosePlanFragment injectChoosePlanFragment(ChoosePlanFragment instance) {
      ChoosePlanFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ChoosePlanFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ChoosePlanFragment_MembersInjector.injectUserManger(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private SplitTunnelFragment injectSplitTunnelFragment(SplitTunnelFragment instance) {
      SplitTunnelFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      SplitTunnelFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SplitTunnelFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SplitTunnelFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private TVPINFragment injectTVPINFragment(TVPINFragment instance) {
      TVPINFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      TVPINFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TVPINFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      TVPINFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private WifiFragment injectWifiFragment(WifiFragment instance) {
      WifiFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      WifiFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      WifiFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      WifiFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Three cached members.
     */
    private InfoFragment injectInfoFragment(InfoFragment instance) {
      InfoFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      InfoFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      InfoFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Six cached members, including the browser helper and the VPN manager.
     */
    private SettingsFragmentNew injectSettingsFragmentNew(SettingsFragmentNew instance) {
      SettingsFragmentNew_MembersInjector.injectBrowserHelper(instance, provideBrowserHelperProvider.get());
      SettingsFragmentNew_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SettingsFragmentNew_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      SettingsFragmentNew_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SettingsFragmentNew_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      SettingsFragmentNew_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Three cached members.
     */
    private AppearanceFragment injectAppearanceFragment(AppearanceFragment instance) {
      AppearanceFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      AppearanceFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      AppearanceFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Four cached members, including the VPN manager.
     */
    private ConnectionFeaturesFragment injectConnectionFeaturesFragment(
        ConnectionFeaturesFragment instance) {
      ConnectionFeaturesFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ConnectionFeaturesFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ConnectionFeaturesFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConnectionFeaturesFragment_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private ConnectionCheckerFragment injectConnectionCheckerFragment(
        ConnectionCheckerFragment instance) {
      ConnectionCheckerFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      ConnectionCheckerFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ConnectionCheckerFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Two cached members: view-model factory and logger.
     */
    private CrmArticleFragment injectCrmArticleFragment(
        CrmArticleFragment instance) {
      CrmArticleFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      CrmArticleFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Two cached members: view-model factory and logger.
     */
    private CrmArticleListFragment injectCrmArticleListFragment(
        CrmArticleListFragment instance) {
      CrmArticleListFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      CrmArticleListFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Two cached members: view-model factory and VPN manager.
     */
    private SettingsTabFragment injectSettingsTabFragment(
        SettingsTabFragment instance) {
      SettingsTabFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
      SettingsTabFragment_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Inner class, so each injectXViewModel helper can read the outer component's providers. Each
   * inject overload hands off to a helper with the matching name.
   *
   * Fills the fields of view models that are built elsewhere and handed in. Each method takes an
   * existing instance, sets its members and returns the same object, so a caller can inject and
   * use the result in one expression.
   */
  // Forwards view model injection to the component's injector methods
  // Fills view models with their dependencies from the component's providers.
  private final class ViewModelSubComponentImpl implements ViewModelSubComponent {
    /**
     * Each inject overload below forwards to the private injector of the matching name; the
     * injectors note which members are rebuilt on each call.
     */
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

    @Override
    public void inject(ConfirmAccountViewModel model) {
      injectConfirmAccountViewModel(model);
    }

    @Override
    public void inject(PaywallViewModel model) {
      injectPaywallViewModel(model);
    }

    @Override
    public void inject(VpnProfileViewModel model) {
      injectVpnProfileViewModel(model);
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
     * The parameter is named svmn but receives a SettingsViewModelNew like any other view-model
     * target.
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
     * Three cached members; the experiments settings repository resolves its inputs on first
     * get().
     */
    private BackgroundViewModel injectBackgroundViewModel(BackgroundViewModel instance) {
      BackgroundViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      BackgroundViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      BackgroundViewModel_MembersInjector.injectExperimentsSettingsRepository(instance, provideExperimentsSettingsRepositoryProvider.get());
      return instance;
    }

    /**
     * Six cached members, including both lambda-built providers.
     */
    private InitialLaunchViewModel injectInitialLaunchViewModel(InitialLaunchViewModel instance) {
      InitialLaunchViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      InitialLaunchViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      InitialLaunchViewModel_MembersInjector.injectAppsFlyerRepository(instance, appsFlyerRepository$app_googleDravelioReleaseProvider.get());
      InitialLaunchViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      InitialLaunchViewModel_MembersInjector.injectIterable(instance, provideIterableRepositoryProvider.get());
      InitialLaunchViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Eighteen members; the time helper, version helper and app internals repository are rebuilt
     * (six module calls), and the other fifteen come from cached providers.
     */
    private LaunchViewModel injectLaunchViewModel(LaunchViewModel instance) {
      LaunchViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      LaunchViewModel_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      LaunchViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      LaunchViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      LaunchViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      // Version helper from a direct helper module call with no inputs.
      LaunchViewModel_MembersInjector.injectVersionHelper(instance, HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory.provideVersionHelper$app_googleDravelioRelease(helperModule));
      LaunchViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectAppInternalsRepository(instance, getAppInternalsRepository());
      LaunchViewModel_MembersInjector.injectAppsFlyerRepository(instance, appsFlyerRepository$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      // The tracking data aggregator is the cached one from the Application-based factory.
      LaunchViewModel_MembersInjector.injectDataAggregator(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
      LaunchViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      LaunchViewModel_MembersInjector.injectExperimentsSettingsRepository(instance, provideExperimentsSettingsRepositoryProvider.get());
      LaunchViewModel_MembersInjector.injectExperiments(instance, provideExperimentsProvider.get());
      LaunchViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      return instance;
    }

    /**
     * Three members; the app internals repository is rebuilt, costing three module calls.
     */
    private TrackingConsentViewModel injectTrackingConsentViewModel(
        TrackingConsentViewModel instance) {
      TrackingConsentViewModel_MembersInjector.injectAppInternalsRepository(instance, getAppInternalsRepository());
      TrackingConsentViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      TrackingConsentViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Eight cached members.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      LoginViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      LoginViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      LoginViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      LoginViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      LoginViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      LoginViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      LoginViewModel_MembersInjector.injectExperimentsSettingsRepository(instance, provideExperimentsSettingsRepositoryProvider.get());
      return instance;
    }

    /**
     * Twelve members; the input helper and product helper are rebuilt, and the product helper
     * itself builds a fresh string helper.
     */
    private RecoverAccountViewModel injectRecoverAccountViewModel(
        RecoverAccountViewModel instance) {
      RecoverAccountViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      RecoverAccountViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      RecoverAccountViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectUserInputHelper(instance, HelperModule_Provide$app_googleDravelioReleaseFactory.provide$app_googleDravelioRelease(helperModule));
      // Two helper module calls: the string helper, then the product helper built over it.
      RecoverAccountViewModel_MembersInjector.injectProductHelper(instance, getProductHelper());
      RecoverAccountViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      RecoverAccountViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      RecoverAccountViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      RecoverAccountViewModel_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Ten members; only the input helper is rebuilt.
     */
    private SignUpViewModel injectSignUpViewModel(SignUpViewModel instance) {
      SignUpViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      SignUpViewModel_MembersInjector.injectInputHelper(instance, HelperModule_Provide$app_googleDravelioReleaseFactory.provide$app_googleDravelioRelease(helperModule));
      SignUpViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      SignUpViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      SignUpViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      SignUpViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SignUpViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      SignUpViewModel_MembersInjector.injectIterable(instance, provideIterableRepositoryProvider.get());
      SignUpViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      SignUpViewModel_MembersInjector.injectExperimentsSettingsRepository(instance, provideExperimentsSettingsRepositoryProvider.get());
      return instance;
    }

    /**
     * Twenty-two members: fifteen cached and seven rebuilt. The target selection repository (4),
     * app internals (3), Gson (1), string helper (1), country helper (1), time helper (2) and wifi
     * repository (6) add up to eighteen module calls per injection.
     */
    private HomeViewModel injectHomeViewModel(HomeViewModel instance) {
      HomeViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      HomeViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      HomeViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectCrmManager(instance, provideCrmManagerProvider.get());
      HomeViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
      HomeViewModel_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      HomeViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
      HomeViewModel_MembersInjector.injectStringHelper(instance, getStringHelper());
      HomeViewModel_MembersInjector.injectCountryHelper(instance, getCountryHelper());
      HomeViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      HomeViewModel_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      // The costliest single member here, at six module calls.
      HomeViewModel_MembersInjector.injectWifiRepository(instance, getWifiRepository());
      HomeViewModel_MembersInjector.injectApi2Manager(instance, provideApi2ManagerProvider.get());
      HomeViewModel_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      HomeViewModel_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      HomeViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      HomeViewModel_MembersInjector.injectExperimentsSettingsRepository(instance, provideExperimentsSettingsRepositoryProvider.get());
      HomeViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Seven members; app internals and the version helper are rebuilt, the rest cached.
     */
    private DebugInfoViewModel injectDebugInfoViewModel(DebugInfoViewModel instance) {
      DebugInfoViewModel_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      DebugInfoViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      DebugInfoViewModel_MembersInjector.injectVersionHelper(instance, HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory.provideVersionHelper$app_googleDravelioRelease(helperModule));
      DebugInfoViewModel_MembersInjector.injectIterableManager(instance, provideIterableRepositoryProvider.get());
      return instance;
    }

    /**
     * Six members; app internals and the time helper are rebuilt.
     */
    private RateMeViewModel injectRateMeViewModel(RateMeViewModel instance) {
      RateMeViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      RateMeViewModel_MembersInjector.injectAppInternals(instance, getAppInternalsRepository());
      RateMeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      RateMeViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      RateMeViewModel_MembersInjector.injectTimeHelper(instance, getTimeHelper());
      RateMeViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Nine members; only the target selection repository is rebuilt.
     */
    private TargetSelectionViewModel injectTargetSelectionViewModel(TargetSelectionViewModel instance) {

      TargetSelectionViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      TargetSelectionViewModel_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      TargetSelectionViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      TargetSelectionViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      TargetSelectionViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      TargetSelectionViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      TargetSelectionViewModel_MembersInjector.injectMShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
      TargetSelectionViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      TargetSelectionViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Seven members; only the target selection repository is rebuilt.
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
     * Five cached members.
     */
    private CountDownViewModel injectCountDownViewModel(CountDownViewModel instance) {

      CountDownViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      CountDownViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      CountDownViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      CountDownViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      CountDownViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Twelve members; only the product helper is rebuilt, which means two helper module calls.
     */
    private TrialViewModel injectTrialViewModel(TrialViewModel instance) {

      TrialViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      TrialViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      TrialViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      TrialViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      TrialViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      TrialViewModel_MembersInjector.injectProductHelper(instance, getProductHelper());
      TrialViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      TrialViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      TrialViewModel_MembersInjector.injectDataAggregator(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
      TrialViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      TrialViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      TrialViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Seven cached members.
     */
    private WelcomeViewModel injectWelcomeViewModel(WelcomeViewModel instance) {

      WelcomeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      WelcomeViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      WelcomeViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      WelcomeViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      WelcomeViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      WelcomeViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      WelcomeViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      return instance;
    }

    /**
     * Seven cached members.
     */
    private ConfirmAccountViewModel injectConfirmAccountViewModel(ConfirmAccountViewModel instance) {

      ConfirmAccountViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      ConfirmAccountViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      ConfirmAccountViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConfirmAccountViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      ConfirmAccountViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      ConfirmAccountViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      ConfirmAccountViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      return instance;
    }

    /**
     * Five cached members.
     */
    private PaywallViewModel injectPaywallViewModel(PaywallViewModel instance) {

      PaywallViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      PaywallViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      PaywallViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      PaywallViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      PaywallViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private VpnProfileViewModel injectVpnProfileViewModel(VpnProfileViewModel instance) {
      VpnProfileViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      VpnProfileViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      VpnProfileViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      VpnProfileViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Only the cached notification center is set.
     */
    private OutdatedViewModel injectOutdatedViewModel(OutdatedViewModel instance) {

      OutdatedViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      return instance;
    }

    /**
     * Four cached members.
     */
    private FixLocationViewModel injectFixLocationViewModel(FixLocationViewModel instance) {

      FixLocationViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      FixLocationViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      FixLocationViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      FixLocationViewModel_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Fifteen members. The product helper and the string helper are built separately, so this
     * injection makes three helper module calls and the two string helpers are not shared.
     */
    private UpgradeViewModel injectUpgradeViewModel(UpgradeViewModel instance) {

      UpgradeViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      UpgradeViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      UpgradeViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      UpgradeViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      UpgradeViewModel_MembersInjector.injectBillingManager(instance, provideBilling$app_googleDravelioReleaseProvider.get());
      UpgradeViewModel_MembersInjector.injectProductHelper(instance, getProductHelper());
      UpgradeViewModel_MembersInjector.injectStringHelper(instance, getStringHelper());
      UpgradeViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      UpgradeViewModel_MembersInjector.injectMTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      UpgradeViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      UpgradeViewModel_MembersInjector.injectDataAggregator(instance, provideTrackingDataAggregator$app_googleDravelioReleaseProvider.get());
      UpgradeViewModel_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      // Gson through the normal Gson provider here, unlike the injectors that call the module
      // factory method directly.
      UpgradeViewModel_MembersInjector.injectGson(instance, normalGson$app_googleDravelioReleaseProvider.get());
      UpgradeViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      // The experiment manager comes from a no-argument controller module call, made once.
      UpgradeViewModel_MembersInjector.injectAppFunnelExperiments(instance, provideAppFunnelExperimentManagerProvider.get());
      return instance;
    }

    /**
     * Three members; the split-tunnel repository is rebuilt with its own preferences and clean
     * Gson.
     */
    private SplitTunnelViewModel injectSplitTunnelViewModel(SplitTunnelViewModel instance) {

      SplitTunnelViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      SplitTunnelViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      SplitTunnelViewModel_MembersInjector.injectAppSplitTunnelRepository(instance, getAppSplitTunnelRepository());
      return instance;
    }

    /**
     * Four cached members.
     */
    private TvLoginViewModel injectTvLoginViewModel(TvLoginViewModel instance) {

      TvLoginViewModel_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TvLoginViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      TvLoginViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      TvLoginViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Nine members; wifi repository and string helper are rebuilt, and the handler and executor
     * come from direct module calls on every injection.
     */
    private WifiViewModel injectWifiViewModel(WifiViewModel instance) {

      WifiViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      WifiViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      WifiViewModel_MembersInjector.injectWifiRepository(instance, getWifiRepository());
      WifiViewModel_MembersInjector.injectMManager(instance, provideHotspotManager$app_googleDravelioReleaseProvider.get());
      WifiViewModel_MembersInjector.injectMStringHelper(instance, getStringHelper());
      WifiViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      WifiViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      // Main-thread handler from the app module, requested anew on each injection.
      WifiViewModel_MembersInjector.injectHandler(instance, AppModule_MainThreadHandlerFactory.mainThreadHandler(appModule));
      // Executor from the controller module, requested anew on each injection.
      WifiViewModel_MembersInjector.injectExecutor(instance, ControllerModule_ProvideService$app_googleDravelioReleaseFactory.provideService$app_googleDravelioRelease(controllerModule));
      return instance;
    }

    /**
     * Eight members; wifi repository and target selection repository are rebuilt.
     */
    private WifiProtectionViewModel injectWifiProtectionViewModel(WifiProtectionViewModel instance) {

      WifiProtectionViewModel_MembersInjector.injectMWifiRepository(instance, getWifiRepository());
      WifiProtectionViewModel_MembersInjector.injectMVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      WifiProtectionViewModel_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      // The tracker is set twice, here and two lines below, both times from the same cached
      // tracking manager.
      WifiProtectionViewModel_MembersInjector.injectMTrackingManager(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      WifiProtectionViewModel_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      WifiProtectionViewModel_MembersInjector.injectTargets(instance, getTargetSelectionRepository());
      WifiProtectionViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      WifiProtectionViewModel_MembersInjector.injectTelemetry(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Three cached members; the dedicated-IP repository is set through injectDipRepositry.
     */
    private AppViewModel injectAppViewModel(AppViewModel instance) {

      AppViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      AppViewModel_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      AppViewModel_MembersInjector.injectDipRepositry(instance, provideDedicatedIpRepositoryProvider.get());
      return instance;
    }

    /**
     * Eighteen members; the wifi repository and target selection repository are rebuilt, for ten
     * module calls, and the other sixteen come from cached providers.
     */
    private SettingsViewModelNew injectSettingsViewModelNew(SettingsViewModelNew instance) {
      SettingsViewModelNew_MembersInjector.injectContext(instance, provideContextProvider.get());
      SettingsViewModelNew_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectNotificationCenter(instance, getNotificationCenterProvider.get());
      SettingsViewModelNew_MembersInjector.injectRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectApiRepository(instance, provideApiRepositoryProvider.get());
      SettingsViewModelNew_MembersInjector.injectWifiRepository(instance, getWifiRepository());
      SettingsViewModelNew_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
      SettingsViewModelNew_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      SettingsViewModelNew_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      SettingsViewModelNew_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
      SettingsViewModelNew_MembersInjector.injectCgWorkManager(instance, provideCgWorkManagerProvider.get());
      SettingsViewModelNew_MembersInjector.injectIterableManager(instance, provideIterableRepositoryProvider.get());
      SettingsViewModelNew_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      SettingsViewModelNew_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
      // Both objects here come from no-argument constructors and are created once per component.
      SettingsViewModelNew_MembersInjector.injectCsiManager(instance, csiManagerProvider.get());
      SettingsViewModelNew_MembersInjector.injectServiceQualitySession(instance, serviceQualitySessionProvider.get());
      return instance;
    }

    /**
     * Three members; only the target selection repository is rebuilt.
     */
    private StickyDialogViewModel injectStickyDialogViewModel(StickyDialogViewModel instance) {
      StickyDialogViewModel_MembersInjector.injectApiManager(instance, provideApi2ManagerProvider.get());
      StickyDialogViewModel_MembersInjector.injectDipRepositry(instance, provideDedicatedIpRepositoryProvider.get());
      StickyDialogViewModel_MembersInjector.injectTargetRepository(instance, getTargetSelectionRepository());
      return instance;
    }

    /**
     * Only the cached Context is set.
     */
    private AppearanceViewModel injectAppearanceViewModel(AppearanceViewModel instance) {
      AppearanceViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Six members; the two HTTP clients are rebuilt through the getters, each on its own base
     * client, for eleven module calls in total.
     */
    private CrmArticleViewModel injectCrmArticleViewModel(CrmArticleViewModel instance) {
      CrmArticleViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      CrmArticleViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      CrmArticleViewModel_MembersInjector.injectSettings(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      CrmArticleViewModel_MembersInjector.injectCrmManager(instance, provideCrmManagerProvider.get());
      // Five module calls: socket factory, plain, base, normal DNS and API client.
      CrmArticleViewModel_MembersInjector.injectNormalClient(instance, getNamedOkHttpClient());
      // Six module calls, including a fresh address list for the domain-fronting DNS.
      CrmArticleViewModel_MembersInjector.injectDomainFrontingClient(instance, getNamedOkHttpClient4());
      return instance;
    }

    /**
     * Four cached members.
     */
    private ConnectionFeaturesViewModel injectConnectionFeaturesViewModel(
        ConnectionFeaturesViewModel instance) {
      ConnectionFeaturesViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      ConnectionFeaturesViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      ConnectionFeaturesViewModel_MembersInjector.injectRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      ConnectionFeaturesViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      return instance;
    }

    /**
     * Eight cached members, including the cached connection checker.
     */
    private ConnectionCheckerViewModel injectConnectionCheckerViewModel(
        ConnectionCheckerViewModel instance) {
      ConnectionCheckerViewModel_MembersInjector.injectContext(instance, provideContextProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectConnectionChecker(instance, provideConnectionChecker$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectUserManager(instance, provideUserManager2$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectVpnManager(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
      ConnectionCheckerViewModel_MembersInjector.injectKibana(instance, provideKibanaClientProvider.get());
      return instance;
    }

    /**
     * Two cached members: Context and CRM manager.
     */
    private CrmArticleListViewModel injectCrmArticleListViewModel(CrmArticleListViewModel instance) {
      CrmArticleListViewModel_MembersInjector.injectMContext(instance, provideContextProvider.get());
      CrmArticleListViewModel_MembersInjector.injectCrmManager(instance, provideCrmManagerProvider.get());
      return instance;
    }

    /**
     * Six members; only the target selection repository is rebuilt, and this view model also
     * receives the cached view-model factory.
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

}
