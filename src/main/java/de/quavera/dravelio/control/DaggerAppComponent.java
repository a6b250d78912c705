/*
 * Assembles the application's dependency graph: the root turns its modules into providers for
 * repositories, controllers, helpers, API objects, networking and trackers, then into member
 * injectors for the app object, controllers, user manager and connection activity. Each screen,
 * widget and tracking area has an inner subcomponent class, made fresh per request, that builds
 * providers from its module and borrows root providers for common services. DoubleCheck-wrapped
 * providers give one instance per component; the others add no caching of their own. Callers get
 * the component from Builder and must call the matching inject method on an object before it reads
 * its injected fields.
 */
package de.quavera.dravelio.control;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.fragment.app.Fragment;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiProducts;
import dravelio.cgapi.CgApiServiceStatus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.data.CertificatesRepository;
import de.quavera.dravelio.data.ConnectionTargetRepository;
import de.quavera.dravelio.data.HotspotsRepository;
import de.quavera.dravelio.data.OptionsRepository;
import de.quavera.dravelio.data.ProfileTargetStore;
import de.quavera.dravelio.data.PurchaseRepository;
import de.quavera.dravelio.data.RepositoriesModule;
import de.quavera.dravelio.data.RepositoriesModule_ProvideAppInternalsFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideCertificatesFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideConnectionStatisticsStoreFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideCounterFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideDefaultSharedPreferencesFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideHotspotsRepositoryFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideHybridOptionsFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideOptionsFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvidePdmFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvidePurchaseStoreFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideSettingsFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideSimpleStatisticsFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideTrackingDataFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvideUserRepositoryFactory;
import de.quavera.dravelio.data.RepositoriesModule_ProvidesProfileTargetStoreMapFactory;
import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.dravelio.data.TrackingRepository;
import de.quavera.dravelio.data.UserRepository;
import de.quavera.dravelio.data.UserType;
import de.quavera.dravelio.data.deprecated.PersistentDataManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.AppTracker;
import de.quavera.dravelio.tracking.AppTracker_MembersInjector;
import de.quavera.dravelio.tracking.ConnectionTracker;
import de.quavera.dravelio.tracking.ConnectionTracker_MembersInjector;
import de.quavera.dravelio.tracking.ConversionTracker;
import de.quavera.dravelio.tracking.ConversionTracker_MembersInjector;
import de.quavera.dravelio.tracking.SuperParameterManager;
import de.quavera.dravelio.tracking.SuperParameterManager_MembersInjector;
import de.quavera.dravelio.tracking.TrackingModule;
import de.quavera.dravelio.tracking.TrackingModule_ListenerFactory;
import de.quavera.dravelio.tracking.TrackingModule_ProvideAppTrackerFactory;
import de.quavera.dravelio.tracking.TrackingModule_ProvideConnectionTrackerFactory;
import de.quavera.dravelio.tracking.TrackingModule_ProvideConversionTrackerFactory;
import de.quavera.dravelio.tracking.TrackingModule_ProvideNavigationTrackerFactory;
import de.quavera.dravelio.tracking.TrackingModule_ProvideSuperManagerFactory;
import de.quavera.dravelio.tracking.TrackingSubComponent;
import de.quavera.dravelio.tracking.UITracker;
import de.quavera.dravelio.tracking.UITracker_MembersInjector;
import de.quavera.dravelio.tracking.clients.AppsFlyerTrackingClient;
import de.quavera.dravelio.tracking.clients.AppsFlyerTrackingClient_MembersInjector;
import de.quavera.dravelio.tracking.clients.FirebaseTrackingClient;
import de.quavera.dravelio.tracking.clients.FirebaseTrackingClient_MembersInjector;
import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.tracking.clients.TrackingClient_TrackingClientModule_ProvideAppsFlyerTrackingClientFactory;
import de.quavera.dravelio.tracking.clients.TrackingClient_TrackingClientModule_ProvideFirebaseTrackingClientFactory;
import de.quavera.dravelio.tracking.clients.TrackingClient_TrackingClientModule_ProvideMixpanelTrackingClientFactory;
import de.quavera.dravelio.tracking.clients.TrackingClient_TrackingSDKModule_ProvideAppsFlyerFactory;
import de.quavera.dravelio.tracking.clients.TrackingClient_TrackingSDKModule_ProvideFirebaseFactory;
import de.quavera.dravelio.tracking.clients.TrackingClient_TrackingSDKModule_ProvideMixpanelFactory;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelTrackingClient;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelTrackingClient_MembersInjector;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.utils.DeepLinkHelper;
import de.quavera.dravelio.utils.FileHelper;
import de.quavera.dravelio.utils.HelperModule;
import de.quavera.dravelio.utils.HelperModule_ProvideColorHelperFactory;
import de.quavera.dravelio.utils.HelperModule_ProvideDeepLinkHelperFactory;
import de.quavera.dravelio.utils.HelperModule_ProvideFileHelperFactory;
import de.quavera.dravelio.utils.HelperModule_ProvideInstallationHelperFactory;
import de.quavera.dravelio.utils.HelperModule_ProvideInternetHelperFactory;
import de.quavera.dravelio.utils.HelperModule_ProvideLinkFetcherFactory;
import de.quavera.dravelio.utils.HelperModule_ProvideStringHelperFactory;
import de.quavera.dravelio.utils.HelperModule_ProvideWifiHelperFactory;
import de.quavera.dravelio.utils.InstallationHelper;
import de.quavera.dravelio.utils.InternetHelper;
import de.quavera.dravelio.utils.StringHelper;
import de.quavera.dravelio.utils.WifiHelper;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent_Module_FragmentFactory;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent_Module_PresenterFactory;
import de.quavera.dravelio.view.components.actionbar.ActionBarPresenter;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;
import de.quavera.dravelio.view.components.actionbar.ActionBarView_MembersInjector;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.progress.ProgressComponent_Module_FragmentFactory;
import de.quavera.dravelio.view.components.progress.ProgressView;
import de.quavera.dravelio.view.components.progress.ProgressView_MembersInjector;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventPresenter;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventPresenter_MembersInjector;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventView;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventView_MembersInjector;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent_Module_FragFactory;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent_Module_PresenterFactory;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent_Module_ProgressViewFactory;
import de.quavera.dravelio.view.components.rateme.RateMeComponent;
import de.quavera.dravelio.view.components.rateme.RateMeComponent_Module_ProvideFragmentFactory;
import de.quavera.dravelio.view.components.rateme.RateMeComponent_Module_ProvidePresenterFactory;
import de.quavera.dravelio.view.components.rateme.RateMePresenter;
import de.quavera.dravelio.view.components.rateme.RateMePresenter_MembersInjector;
import de.quavera.dravelio.view.components.rateme.RateMeView;
import de.quavera.dravelio.view.components.rateme.RateMeView_MembersInjector;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeComponent_Module_ProvideFragmentFactory;
import de.quavera.dravelio.view.components.revoke.RevokeComponent_Module_ProvidePresenterFactory;
import de.quavera.dravelio.view.components.revoke.RevokePresenter;
import de.quavera.dravelio.view.components.revoke.RevokePresenter_MembersInjector;
import de.quavera.dravelio.view.components.revoke.RevokeView;
import de.quavera.dravelio.view.components.revoke.RevokeView_MembersInjector;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent_Module_ProvideFragmentFactory;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent_Module_ProvidePresenterFactory;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent_Module_ProvideProgressViewFactory;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent_Module_ProvideProviderFactory;
import de.quavera.dravelio.view.components.sidemenu.SideMenuPresenter;
import de.quavera.dravelio.view.components.sidemenu.SideMenuPresenter_MembersInjector;
import de.quavera.dravelio.view.components.sidemenu.SideMenuView;
import de.quavera.dravelio.view.components.sidemenu.SideMenuView_MembersInjector;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent_Module_ProvideFragmentFactory;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent_Module_ProvidePresenterFactory;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachablePresenter;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachablePresenter_MembersInjector;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableView;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableView_MembersInjector;
import de.quavera.dravelio.view.connection.ConnectionActivity;
import de.quavera.dravelio.view.connection.ConnectionActivity_MembersInjector;
import de.quavera.dravelio.view.connection.ConnectionFragment;
import de.quavera.dravelio.view.connection.ConnectionFragment_MembersInjector;
import de.quavera.dravelio.view.connection.ConnectionPresenter;
import de.quavera.dravelio.view.connection.ConnectionPresenter_MembersInjector;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_ProgressViewFactory;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_ProvideProfileStoreFactory;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_ProvideUnreachableViewFactory;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_PurchaseEventViewFactory;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_RateMeViewFactory;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_RevokeViewFactory;
import de.quavera.dravelio.view.connection.VpnConnection_ConnectionModule_SideMenuFactory;
import de.quavera.dravelio.view.connection.slides.ConnectionContentSlide;
import de.quavera.dravelio.view.connection.slides.ConnectionCountrySlide;
import de.quavera.dravelio.view.connection.slides.ConnectionFeaturesActiveSlide;
import de.quavera.dravelio.view.connection.slides.ConnectionFeaturesStatisticsSlide;
import de.quavera.dravelio.view.connection.slides.ConnectionServerSlide;
import de.quavera.dravelio.view.connection.slides.ConnectionTimeSlide;
import de.quavera.dravelio.view.connection.slides.ContentSlideFragment;
import de.quavera.dravelio.view.connection.slides.ContentSlideFragment_MembersInjector;
import de.quavera.dravelio.view.connection.slides.ContentSlidePresenter;
import de.quavera.dravelio.view.connection.slides.ContentSlidePresenter_MembersInjector;
import de.quavera.dravelio.view.connection.slides.CountrySlideFragment;
import de.quavera.dravelio.view.connection.slides.CountrySlideFragment_MembersInjector;
import de.quavera.dravelio.view.connection.slides.CountrySlidePresenter;
import de.quavera.dravelio.view.connection.slides.CountrySlidePresenter_MembersInjector;
import de.quavera.dravelio.view.connection.slides.FeatureStatisticSlideFragment;
import de.quavera.dravelio.view.connection.slides.FeatureStatisticSlideFragment_MembersInjector;
import de.quavera.dravelio.view.connection.slides.FeatureStatisticSlidePresenter;
import de.quavera.dravelio.view.connection.slides.FeatureStatisticSlidePresenter_MembersInjector;
import de.quavera.dravelio.view.connection.slides.FeaturesSlideFragment;
import de.quavera.dravelio.view.connection.slides.FeaturesSlideFragment_MembersInjector;
import de.quavera.dravelio.view.connection.slides.FeaturesSlidePresenter;
import de.quavera.dravelio.view.connection.slides.FeaturesSlidePresenter_MembersInjector;
import de.quavera.dravelio.view.connection.slides.ServerSlideFragment;
import de.quavera.dravelio.view.connection.slides.ServerSlideFragment_MembersInjector;
import de.quavera.dravelio.view.connection.slides.ServerSlidePresenter;
import de.quavera.dravelio.view.connection.slides.ServerSlidePresenter_MembersInjector;
import de.quavera.dravelio.view.connection.slides.SlidesModule;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideActiveFeaturesPresenterFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideContentPresenterFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideCountryPresenterFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideFeaturesStatisticsPresenterFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideProfileFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideProviderFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideRepositoryFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideServerPresenterFactory;
import de.quavera.dravelio.view.connection.slides.SlidesModule_ProvideTimePresenterFactory;
import de.quavera.dravelio.view.connection.slides.SlidesSubComponent;
import de.quavera.dravelio.view.connection.slides.TimeSlideFragment;
import de.quavera.dravelio.view.connection.slides.TimeSlideFragment_MembersInjector;
import de.quavera.dravelio.view.connection.slides.TimeSlidePresenter;
import de.quavera.dravelio.view.connection.slides.TimeSlidePresenter_MembersInjector;
import de.quavera.dravelio.view.countdown.CountdownFragment;
import de.quavera.dravelio.view.countdown.CountdownFragment_MembersInjector;
import de.quavera.dravelio.view.countdown.CountdownPresenter;
import de.quavera.dravelio.view.countdown.CountdownPresenter_MembersInjector;
import de.quavera.dravelio.view.countdown.CountdownScreen;
import de.quavera.dravelio.view.countdown.CountdownScreen_CountdownModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.expired.ExpiredFragment;
import de.quavera.dravelio.view.expired.ExpiredFragment_MembersInjector;
import de.quavera.dravelio.view.expired.ExpiredPresenter;
import de.quavera.dravelio.view.expired.ExpiredPresenter_MembersInjector;
import de.quavera.dravelio.view.expired.ExpiredScreen;
import de.quavera.dravelio.view.expired.ExpiredScreen_ExpiredModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.home.HomeFragment;
import de.quavera.dravelio.view.home.HomeFragment_MembersInjector;
import de.quavera.dravelio.view.home.HomePresenter;
import de.quavera.dravelio.view.home.HomePresenter_MembersInjector;
import de.quavera.dravelio.view.home.HomeScreen;
import de.quavera.dravelio.view.home.HomeScreen_HomeModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.home.HomeScreen_HomeModule_ProvideProgressViewFactory;
import de.quavera.dravelio.view.home.HomeScreen_HomeModule_ProvidePurchaseEventViewFactory;
import de.quavera.dravelio.view.home.HomeScreen_HomeModule_ProvideRevokeViewFactory;
import de.quavera.dravelio.view.home.HomeScreen_HomeModule_ProvideSideMenuFactory;
import de.quavera.dravelio.view.home.HomeScreen_HomeModule_ProvideUnreachableViewFactory;
import de.quavera.dravelio.view.home.profiles.ProfileFragment;
import de.quavera.dravelio.view.home.profiles.ProfileFragment_MembersInjector;
import de.quavera.dravelio.view.home.profiles.ProfilePage;
import de.quavera.dravelio.view.home.profiles.ProfilePage_ProfileModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.home.profiles.ProfilePage_ProfileModule_ProvideProfileFactory;
import de.quavera.dravelio.view.home.profiles.ProfilePage_ProfileModule_ProvideRepositoryFactory;
import de.quavera.dravelio.view.home.profiles.ProfilePage_ProfileModule_ProvideResourceProviderFactory;
import de.quavera.dravelio.view.home.profiles.ProfilePresenter;
import de.quavera.dravelio.view.home.profiles.ProfilePresenter_MembersInjector;
import de.quavera.dravelio.view.launch.LaunchFragment;
import de.quavera.dravelio.view.launch.LaunchFragment_MembersInjector;
import de.quavera.dravelio.view.launch.LaunchPresenter;
import de.quavera.dravelio.view.launch.LaunchPresenter_MembersInjector;
import de.quavera.dravelio.view.launch.LaunchScreen;
import de.quavera.dravelio.view.launch.LaunchScreen_LaunchModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.launch.LaunchScreen_LaunchModule_ProvideRevokeViewFactory;
import de.quavera.dravelio.view.launch.LaunchScreen_LaunchModule_ProvideUnreachableViewFactory;
import de.quavera.dravelio.view.login.LoginFragment;
import de.quavera.dravelio.view.login.LoginFragment_MembersInjector;
import de.quavera.dravelio.view.login.LoginPresenter;
import de.quavera.dravelio.view.login.LoginPresenter_MembersInjector;
import de.quavera.dravelio.view.login.LoginScreen;
import de.quavera.dravelio.view.login.LoginScreen_Module_ProvideActionBarViewFactory;
import de.quavera.dravelio.view.login.LoginScreen_Module_ProvidePresenterFactory;
import de.quavera.dravelio.view.login.LoginScreen_Module_ProvideProgressViewFactory;
import de.quavera.dravelio.view.options.OptionsFragment;
import de.quavera.dravelio.view.options.OptionsFragment_MembersInjector;
import de.quavera.dravelio.view.options.OptionsPresenter;
import de.quavera.dravelio.view.options.OptionsPresenter_MembersInjector;
import de.quavera.dravelio.view.options.OptionsScreen;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideContentCountriesPresenterFactory;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideContentGroupPresenterFactory;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideCountriesPresenterFactory;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideOptionsPresenterFactory;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideProfileFactory;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideProviderFactory;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideServersPresenterFactory;
import de.quavera.dravelio.view.options.OptionsScreen_OptionsModule_ProvideTargetRepositoryFactory;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;
import de.quavera.dravelio.view.options.content.ContentSelectionFragment;
import de.quavera.dravelio.view.options.content.ContentSelectionFragment_MembersInjector;
import de.quavera.dravelio.view.options.content.countries.ContentCountrySelectionFragment;
import de.quavera.dravelio.view.options.content.countries.ContentCountrySelectionFragment_ContentCountriesPresenter_MembersInjector;
import de.quavera.dravelio.view.options.content.countries.ContentCountrySelectionFragment_MembersInjector;
import de.quavera.dravelio.view.options.countries.CountrySelectionFragment;
import de.quavera.dravelio.view.options.countries.CountrySelectionFragment_CountriesPresenter_MembersInjector;
import de.quavera.dravelio.view.options.countries.CountrySelectionFragment_MembersInjector;
import de.quavera.dravelio.view.options.servers.ServerSelectionFragment;
import de.quavera.dravelio.view.options.servers.ServerSelectionFragment_MembersInjector;
import de.quavera.dravelio.view.options.servers.ServerSelectionFragment_ServersPresenter_MembersInjector;
import de.quavera.dravelio.view.outdated.OutdatedFragment;
import de.quavera.dravelio.view.outdated.OutdatedFragment_MembersInjector;
import de.quavera.dravelio.view.outdated.OutdatedPresenter;
import de.quavera.dravelio.view.outdated.OutdatedScreen;
import de.quavera.dravelio.view.outdated.OutdatedScreen_Module_ProvidePresenterFactory;
import de.quavera.dravelio.view.settings.SettingsFragment;
import de.quavera.dravelio.view.settings.SettingsFragment_MembersInjector;
import de.quavera.dravelio.view.settings.SettingsPresenter;
import de.quavera.dravelio.view.settings.SettingsPresenter_MembersInjector;
import de.quavera.dravelio.view.settings.SettingsResourceProvider;
import de.quavera.dravelio.view.settings.SettingsScreen;
import de.quavera.dravelio.view.settings.SettingsScreen_SettingsModule_ProvideActionBarViewFactory;
import de.quavera.dravelio.view.settings.SettingsScreen_SettingsModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.settings.SettingsScreen_SettingsModule_ProvideRevokeViewFactory;
import de.quavera.dravelio.view.settings.SettingsScreen_SettingsModule_ProvideSettingsResourceProviderFactory;
import de.quavera.dravelio.view.settings.hotspots.HotspotListPresenter;
import de.quavera.dravelio.view.settings.hotspots.HotspotListPresenter_MembersInjector;
import de.quavera.dravelio.view.settings.hotspots.HotspotsFragment;
import de.quavera.dravelio.view.settings.hotspots.HotspotsFragment_MembersInjector;
import de.quavera.dravelio.view.settings.hotspots.HotspotsScreen;
import de.quavera.dravelio.view.settings.hotspots.HotspotsScreen_HotspotsModule_ProvideActionBarViewFactory;
import de.quavera.dravelio.view.settings.hotspots.HotspotsScreen_HotspotsModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.settings.hotspots.HotspotsScreen_HotspotsModule_ProvideProviderFactory;
import de.quavera.dravelio.view.settings.hotspots.HotspotsSingleListFragment;
import de.quavera.dravelio.view.settings.hotspots.HotspotsSingleListFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.Purchase;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvideActionBarViewFactory;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvideConversionPointFactory;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvidePresenterFactory;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvideProfileFactory;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvideProgressViewFactory;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvidePurchaseEventViewFactory;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvideRevokeViewFactory;
import de.quavera.dravelio.view.upgrade.Purchase_UpgradeModule_ProvideUpgradeResourceProviderFactory;
import de.quavera.dravelio.view.upgrade.UpgradeFragment;
import de.quavera.dravelio.view.upgrade.UpgradeFragment_MembersInjector;
import de.quavera.dravelio.view.upgrade.UpgradePresenter;
import de.quavera.dravelio.view.upgrade.UpgradePresenter_MembersInjector;
import de.quavera.dravelio.view.welcome.WelcomeFragment;
import de.quavera.dravelio.view.welcome.WelcomeFragment_MembersInjector;
import de.quavera.dravelio.view.welcome.WelcomePresenter;
import de.quavera.dravelio.view.welcome.WelcomePresenter_MembersInjector;
import de.quavera.dravelio.view.welcome.WelcomeScreen;
import de.quavera.dravelio.view.welcome.WelcomeScreen_WelcomeModule_ProvidePresenterFactory;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.pinger2.PingManager;
import de.quavera.openvpn.client.OpenVPNClient;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Root component whose whole state lives in its provider and injector fields. Two calls to
 * Builder.build therefore give two components that share no cached object, for example two
 * distinct PurchaseController instances. The only way to construct it is Builder.build, which has
 * already rejected a missing app, controller or tracking module.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Fills the fifteen injected members of CgApp. It is created only after every one of those
   * providers is assigned in initialize, because the injector keeps whatever provider values it
   * receives at creation.
   */
  private MembersInjector<CgApp> cgAppMembersInjector;

  /**
   * Application from AppModule, cached by DoubleCheck. The controller factories, the tracker
   * factories and the three tracking-client providers in the tracking subcomponent all take it, so
   * initialize assigns it first.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Cached PurchaseController. Because it is wrapped once per component, the application, launch
   * presenter, upgrade presenter and side-menu presenter all receive the same controller object
   * from one component.
   */
  private Provider<PurchaseController> providePurchaseControllerProvider;

  /**
   * Cached ConnectionController, shared in the same way by the application, the home presenter,
   * the connection presenter and the side-menu presenter.
   */
  private Provider<ConnectionController> provideConnectionControllerProvider;

  /**
   * App tracker from TrackingModule, typed by ApplicationContract.Tracker. It is not wrapped in
   * DoubleCheck, so this component keeps no tracker instance and each get goes straight to the
   * factory. Besides the application, only the welcome presenter takes it.
   */
  private Provider<ApplicationContract.Tracker> provideAppTrackerProvider;

  /**
   * Conversion tracker, typed by Purchase.Tracker and left uncached. It reaches the application,
   * PurchaseController, the options presenters, expired, countdown, login, profile, upgrade,
   * side-menu and purchase-event presenters.
   */
  private Provider<Purchase.Tracker> provideConversionTrackerProvider;

  /**
   * Cached Context from AppModule. Repositories, helpers, the Volley cache, several subcomponent
   * resource providers and the Mixpanel and Firebase SDK providers are all built from it, so it
   * must be set before any of those factories.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Tracking data repository built from the context, uncached. The application, the launch
   * presenter, the app and connection trackers and the Mixpanel client all read it.
   */
  private Provider<TrackingRepository> provideTrackingDataProvider;

  /**
   * Connection tracker, typed by VpnConnection.Tracker and uncached. The application and the
   * launch, options, server, content-country, country, profile and connection presenters receive
   * it.
   */
  private Provider<VpnConnection.Tracker> provideConnectionTrackerProvider;

  /**
   * Cached UserManager. Many presenters share this one object, while inject(UserManager) is the
   * separate step that fills the manager's own repository and communicator fields.
   */
  private Provider<UserManager> provideUserManagerProvider;

  /**
   * Hotspots repository keyed by SituationType. It is built from the shared PersistentDataManager,
   * a Wi-Fi helper and the settings provider, and reaches the application, the options presenter
   * and the hotspot list presenter.
   */
  private Provider<HotspotsRepository<SituationType>> provideHotspotsRepositoryProvider;

  /**
   * Map from each CgProfile to its ProfileTargetStore, built from the context and not cached here.
   * It feeds the hybrid options repository and the per-screen target repositories of the options,
   * slides, connection and profile subcomponents.
   */
  private Provider<Map<CgProfile, ProfileTargetStore>> providesProfileTargetStoreMapProvider;

  /**
   * One of two OptionsRepository bindings. This one derives from the profile target store map,
   * while provideOptionsProvider reads the PersistentDataManager. Only the field names tell them
   * apart, so a new injector must be given the one it actually needs.
   */
  private Provider<OptionsRepository> provideHybridOptionsProvider;

  /**
   * Installation helper from the context. App internals, the connection activity and the
   * connection fragment take it.
   */
  private Provider<InstallationHelper> provideInstallationHelperProvider;

  /**
   * App internals, built from the default SharedPreferences and the installation helper. The
   * communicator, the Mixpanel client, the small rate-me, revoke and unreachable presenters and
   * many screen presenters read it.
   */
  private Provider<AppInternalsRepository> provideAppInternalsProvider;

  /**
   * Settings repository backed by the PersistentDataManager. The hotspots repository and the
   * communicator take it as input, so it must be assigned before both.
   */
  private Provider<SettingsRepository> provideSettingsProvider;

  /**
   * Statistics store that joins the simple statistics and counter repositories. Only the
   * application injector receives this combined store; the slides, UI tracker and connection
   * presenter take the simple one instead.
   */
  private Provider<StatisticsRepository> provideConnectionStatisticsStoreProvider;

  /**
   * Cached CgApiCommunicator built from app internals, settings and context. The linker, products
   * and service-status providers all derive from this one communicator, and the user manager
   * receives it too.
   */
  private Provider<CgApiCommunicator> provideCommunicatorProvider;

  /**
   * Cached link fetcher built from the API linker and a string helper. The application and the
   * home, settings, login and side-menu presenters use it.
   */
  private Provider<LinkFetcher> provideLinkFetcherProvider;

  /**
   * Cached Volley RequestQueue combining a cache and a network. Only the application injector
   * takes it.
   */
  private Provider<RequestQueue> getRequestQueueProvider;

  /**
   * User repository backed by the PersistentDataManager. Only the UserManager and
   * PurchaseController injectors read it.
   */
  private Provider<UserRepository<UserType>> provideUserRepositoryProvider;

  /**
   * Fills UserManager with the user repository and the communicator.
   */
  private MembersInjector<UserManager> userManagerMembersInjector;

  /**
   * Purchase store repository built from the context; only PurchaseController takes it.
   */
  private Provider<PurchaseRepository> providePurchaseStoreProvider;

  /**
   * Purchase listener produced by the controller module with no further dependency.
   */
  private Provider<PurchaseController.Listener> providePurchaseListenerProvider;

  /**
   * Products API object derived from the cached communicator; only PurchaseController takes it.
   */
  private Provider<CgApiProducts> provideProductsProvider;

  /**
   * Fills the seven injected members of PurchaseController: purchase store, user repository,
   * listener, conversion tracker, products, context and user manager.
   */
  private MembersInjector<PurchaseController> purchaseControllerMembersInjector;

  /**
   * Connection listener produced by the controller module with no further dependency.
   */
  private Provider<ConnectionController.Listener> provideConnectionListenerProvider;

  /**
   * Certificates repository, read through a file helper that exists only inside initialize.
   */
  private Provider<CertificatesRepository> provideCertificatesProvider;

  /**
   * Server candidate selector built from a random source, an executor and a ping manager, all
   * three kept as locals in initialize.
   */
  private Provider<ServerCandidateSelector> provideServerCandidateSelectorProvider;

  /**
   * Cached OpenVPN client whose factory takes the context, the ping manager and the server
   * candidate selector. ConnectionController is its only consumer in this component.
   */
  private Provider<OpenVPNClient> provideVpnClientProvider;

  /**
   * Internet helper from the context, uncached. Controllers and many presenters, including launch,
   * options, settings, login, profile, connection and side-menu, take it.
   */
  private Provider<InternetHelper> provideInternetHelperProvider;

  /**
   * Fills the six members of ConnectionController.
   */
  private MembersInjector<ConnectionController> connectionControllerMembersInjector;

  /**
   * Fills ConnectionActivity with the cached user manager and the installation helper.
   */
  private MembersInjector<ConnectionActivity> connectionActivityMembersInjector;

  /**
   * Color helper from the context, used by the options, connection and profile fragments.
   */
  private Provider<ColorHelper> provideColorHelperProvider;

  /**
   * Deep link helper needing no input; only the launch presenter takes it.
   */
  private Provider<DeepLinkHelper> provideDeepLinkHelperProvider;

  /**
   * Service status API object derived from the communicator; only the launch presenter takes it.
   */
  private Provider<CgApiServiceStatus> provideStatusProvider;

  /**
   * Super parameter manager from TrackingModule; only the launch presenter takes it.
   */
  private Provider<SuperParameterManager> provideSuperManagerProvider;

  /**
   * Second OptionsRepository binding, read from the PersistentDataManager. Only the features slide
   * presenter takes this one.
   */
  private Provider<OptionsRepository> provideOptionsProvider;

  /**
   * Navigation tracker, typed by ApplicationContract.UITracker. The profile and side-menu
   * presenters take it.
   */
  private Provider<ApplicationContract.UITracker> provideNavigationTrackerProvider;

  /**
   * AppsFlyer conversion listener from TrackingModule. Only the AppTracker injector in the
   * tracking subcomponent takes it.
   */
  private Provider<AppsFlyerConversionListener> listenerProvider;

  /**
   * Simple statistics repository from the context. It is one of the two inputs to the combined
   * connection statistics store, and the UI tracker, feature statistic and time slide presenters
   * and the connection presenter read it directly.
   */
  private Provider<StatisticsRepository> provideSimpleStatisticsProvider;

  /**
   * Counter statistics repository from the PersistentDataManager. It reaches injectors only
   * through the combined connection statistics store.
   */
  private Provider<StatisticsRepository> provideCounterProvider;

  /**
   * Private so Builder.build is the only way in. build has already replaced or rejected every null
   * module, so initialize can pass each builder module to its factories.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a builder with every module unset. The app, controller and tracking modules must be
   * supplied before build; the other four are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the root providers in dependency order. Each create call receives the current value of
   * the fields and locals passed to it, and a provider passed while still null stays null inside
   * that factory. Locals hold providers needed only for wiring here; the inner subcomponent
   * classes cannot reach them and use only the fields.
   */
  private void initialize(final Builder builder) {


    // DoubleCheck makes the first get call through to the module and later gets return that same
    // object. For example, two gets on this provider yield one Application instance for the life
    // of the component.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // Wrapped in DoubleCheck so the whole component shares one PurchaseController. Its only input
    // is the application provider assigned just above.
    this.providePurchaseControllerProvider = DoubleCheck.provider(ControllerModule_ProvidePurchaseControllerFactory.create(builder.controllerModule, providesApplicationProvider));

    this.provideConnectionControllerProvider = DoubleCheck.provider(ControllerModule_ProvideConnectionControllerFactory.create(builder.controllerModule, providesApplicationProvider));

    // Left unwrapped, unlike the controllers, so repeated gets are not cached by this component.
    this.provideAppTrackerProvider = TrackingModule_ProvideAppTrackerFactory.create(builder.trackingModule, providesApplicationProvider);

    this.provideConversionTrackerProvider = TrackingModule_ProvideConversionTrackerFactory.create(builder.trackingModule, providesApplicationProvider);

    // Context is assigned here, ahead of the tracking data factory that takes it on the next
    // statement. Moving this line below that one would hand the tracking data factory a null
    // provider.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.provideTrackingDataProvider = RepositoriesModule_ProvideTrackingDataFactory.create(builder.repositoriesModule, provideContextProvider);

    this.provideConnectionTrackerProvider = TrackingModule_ProvideConnectionTrackerFactory.create(builder.trackingModule, providesApplicationProvider);

    // Cached like the other controllers; it needs only the application.
    this.provideUserManagerProvider = DoubleCheck.provider(ControllerModule_ProvideUserManagerFactory.create(builder.controllerModule, providesApplicationProvider));

    // One PersistentDataManager per component. Settings, hotspots, counter, user repository and
    // options all take this cached provider, so they all work on the same manager object.
    Provider<PersistentDataManager> providePdmProvider = DoubleCheck.provider(RepositoriesModule_ProvidePdmFactory.create(builder.repositoriesModule, provideContextProvider));

    // Wi-Fi helper built from the context; only the hotspots repository uses it, so it stays
    // local.
    Provider<WifiHelper> provideWifiHelperProvider = HelperModule_ProvideWifiHelperFactory.create(builder.helperModule, provideContextProvider);

    // Settings must be assigned before the hotspots repository on the next statement and before
    // the communicator, since both factories take it.
    this.provideSettingsProvider = RepositoriesModule_ProvideSettingsFactory.create(builder.repositoriesModule, providePdmProvider);

    // Hotspots repository depends on three providers that are all set by now: the manager, the
    // Wi-Fi helper and settings.
    this.provideHotspotsRepositoryProvider = RepositoriesModule_ProvideHotspotsRepositoryFactory.create(builder.repositoriesModule, providePdmProvider, provideWifiHelperProvider, provideSettingsProvider);

    // Unwrapped, so this component keeps no single instance of the map.
    this.providesProfileTargetStoreMapProvider = RepositoriesModule_ProvidesProfileTargetStoreMapFactory.create(builder.repositoriesModule, provideContextProvider);

    // Hybrid options come from the profile target store map assigned just above.
    this.provideHybridOptionsProvider = RepositoriesModule_ProvideHybridOptionsFactory.create(builder.repositoriesModule, providesProfileTargetStoreMapProvider);

    // Default SharedPreferences stay local because only app internals read them.
    Provider<SharedPreferences> provideDefaultSharedPreferencesProvider = RepositoriesModule_ProvideDefaultSharedPreferencesFactory.create(builder.repositoriesModule, provideContextProvider);

    // Installation helper must exist before app internals on the following statement, which takes
    // it.
    this.provideInstallationHelperProvider = HelperModule_ProvideInstallationHelperFactory.create(builder.helperModule, provideContextProvider);

    this.provideAppInternalsProvider = RepositoriesModule_ProvideAppInternalsFactory.create(builder.repositoriesModule, provideDefaultSharedPreferencesProvider, provideInstallationHelperProvider);

    // Simple statistics and the counter are both assigned before the combined store that takes
    // them.
    this.provideSimpleStatisticsProvider = RepositoriesModule_ProvideSimpleStatisticsFactory.create(builder.repositoriesModule, provideContextProvider);

    this.provideCounterProvider = RepositoriesModule_ProvideCounterFactory.create(builder.repositoriesModule, providePdmProvider);

    // Combined statistics store; each get leads to the two underlying providers set just above.
    this.provideConnectionStatisticsStoreProvider = RepositoriesModule_ProvideConnectionStatisticsStoreFactory.create(builder.repositoriesModule, provideSimpleStatisticsProvider, provideCounterProvider);

    // Cached communicator; its inputs, app internals, settings and context, must all be assigned
    // first, which they are.
    this.provideCommunicatorProvider = DoubleCheck.provider(ApiObjectsModule_ProvideCommunicatorFactory.create(builder.apiObjectsModule, provideAppInternalsProvider, provideSettingsProvider, provideContextProvider));

    // Linker derived from the communicator; kept local since only the link fetcher needs it.
    Provider<CgApiLinker> provideLinkerProvider = ApiObjectsModule_ProvideLinkerFactory.create(builder.apiObjectsModule, provideCommunicatorProvider);

    // String helper with no input; only the link fetcher uses it.
    Provider<StringHelper> provideStringHelperProvider = HelperModule_ProvideStringHelperFactory.create(builder.helperModule);

    // Cached link fetcher built from the two local providers above.
    this.provideLinkFetcherProvider = DoubleCheck.provider(HelperModule_ProvideLinkFetcherFactory.create(builder.helperModule, provideLinkerProvider, provideStringHelperProvider));

    // Volley cache from the context; kept local because only the request queue uses it.
    Provider<Cache> provideCacheProvider = NetworkModule_ProvideCacheFactory.create(builder.networkModule, provideContextProvider);

    // Network from the module alone, also local to the request queue.
    Provider<Network> provideNetworkProvider = NetworkModule_ProvideNetworkFactory.create(builder.networkModule);

    // Cached request queue combining the local cache and network.
    this.getRequestQueueProvider = DoubleCheck.provider(NetworkModule_GetRequestQueueFactory.create(builder.networkModule, provideCacheProvider, provideNetworkProvider));

    // Binds the fifteen application providers. It is built only after the last of them, the
    // request queue, exists; adding a CgApp dependency means assigning its provider above this
    // statement.
    this.cgAppMembersInjector =
        CgApp_MembersInjector.create(
            providePurchaseControllerProvider,
            provideConnectionControllerProvider,
            provideAppTrackerProvider,
            provideConversionTrackerProvider,
            provideTrackingDataProvider,
            provideConnectionTrackerProvider,
            provideUserManagerProvider,
            provideHotspotsRepositoryProvider,
            provideHybridOptionsProvider,
            provideAppInternalsProvider,
            provideSettingsProvider,
            provideConnectionStatisticsStoreProvider,
            provideCommunicatorProvider,
            provideLinkFetcherProvider,
            getRequestQueueProvider);

    // User repository from the shared manager; only the user manager and purchase controller
    // injectors read it, so it can come after the application injector.
    this.provideUserRepositoryProvider = RepositoriesModule_ProvideUserRepositoryFactory.create(builder.repositoriesModule, providePdmProvider);

    // These UserManager fields are set only when inject(UserManager) is called with the object.
    this.userManagerMembersInjector = UserManager_MembersInjector.create(provideUserRepositoryProvider, provideCommunicatorProvider);

    // Purchase store from the context; input to PurchaseController only.
    this.providePurchaseStoreProvider = RepositoriesModule_ProvidePurchaseStoreFactory.create(builder.repositoriesModule, provideContextProvider);

    // Listener from the module alone.
    this.providePurchaseListenerProvider = ControllerModule_ProvidePurchaseListenerFactory.create(builder.controllerModule);

    // Products derived from the cached communicator assigned earlier.
    this.provideProductsProvider = ApiObjectsModule_ProvideProductsFactory.create(builder.apiObjectsModule, provideCommunicatorProvider);

    // Seven providers for PurchaseController; every one is assigned by this point, the conversion
    // tracker and user manager much earlier.
    this.purchaseControllerMembersInjector = PurchaseController_MembersInjector.create(providePurchaseStoreProvider, provideUserRepositoryProvider, providePurchaseListenerProvider, provideConversionTrackerProvider, provideProductsProvider, provideContextProvider, provideUserManagerProvider);

    // Connection listener from the module alone.
    this.provideConnectionListenerProvider = ControllerModule_ProvideConnectionListenerFactory.create(builder.controllerModule);

    // File helper from the context, local because only the certificates repository uses it.
    Provider<FileHelper> provideFileHelperProvider = HelperModule_ProvideFileHelperFactory.create(builder.helperModule, provideContextProvider);

    // Certificates repository built on the file helper above.
    this.provideCertificatesProvider = RepositoriesModule_ProvideCertificatesFactory.create(builder.repositoriesModule, provideFileHelperProvider);

    // Executor service from the controller module; it is handed to both the ping manager and the
    // selector factories.
    Provider<ExecutorService> provideServiceProvider = ControllerModule_ProvideServiceFactory.create(builder.controllerModule);

    // Ping manager built on the executor; it goes to both the selector and the VPN client
    // factories.
    Provider<PingManager> providePingManagerProvider = ControllerModule_ProvidePingManagerFactory.create(builder.controllerModule, provideServiceProvider);

    // Random source for the selector, local to initialize.
    Provider<Random> provideRandomProvider = ControllerModule_ProvideRandomFactory.create(builder.controllerModule);

    // Selector combines the random source, the executor and the ping manager.
    this.provideServerCandidateSelectorProvider = ControllerModule_ProvideServerCandidateSelectorFactory.create(builder.controllerModule, provideRandomProvider, provideServiceProvider, providePingManagerProvider);

    // Cached VPN client; the context, ping manager and selector must be assigned before this line.
    this.provideVpnClientProvider = DoubleCheck.provider(ControllerModule_ProvideVpnClientFactory.create(builder.controllerModule, provideContextProvider, providePingManagerProvider, provideServerCandidateSelectorProvider));

    // Internet helper from the context, uncached.
    this.provideInternetHelperProvider = HelperModule_ProvideInternetHelperFactory.create(builder.helperModule, provideContextProvider);

    // Six providers for ConnectionController; among them the VPN client is the only one cached by
    // this component.
    this.connectionControllerMembersInjector =
        ConnectionController_MembersInjector.create(
            provideConnectionListenerProvider,
            provideHybridOptionsProvider,
            provideCertificatesProvider,
            provideVpnClientProvider,
            provideInternetHelperProvider,
            provideSettingsProvider);

    // Two providers for the activity, both assigned earlier.
    this.connectionActivityMembersInjector =
        ConnectionActivity_MembersInjector.create(
            provideUserManagerProvider, provideInstallationHelperProvider);

    // From here on, each provider is read only by subcomponents, so these assignments can follow
    // every root injector. They must still finish before any subcomponent is created, which holds
    // because subcomponents come only from a built component.
    this.provideColorHelperProvider = HelperModule_ProvideColorHelperFactory.create(builder.helperModule, provideContextProvider);

    // Deep link helper with no dependency.
    this.provideDeepLinkHelperProvider = HelperModule_ProvideDeepLinkHelperFactory.create(builder.helperModule);

    // Service status derived from the cached communicator.
    this.provideStatusProvider = ApiObjectsModule_ProvideStatusFactory.create(builder.apiObjectsModule, provideCommunicatorProvider);

    // Super parameter manager from the tracking module and application.
    this.provideSuperManagerProvider = TrackingModule_ProvideSuperManagerFactory.create(builder.trackingModule, providesApplicationProvider);

    // Second OptionsRepository binding, read from the shared manager.
    this.provideOptionsProvider = RepositoriesModule_ProvideOptionsFactory.create(builder.repositoriesModule, providePdmProvider);

    // Navigation tracker from the tracking module and application.
    this.provideNavigationTrackerProvider = TrackingModule_ProvideNavigationTrackerFactory.create(builder.trackingModule, providesApplicationProvider);

    // AppsFlyer conversion listener from the tracking module alone.
    this.listenerProvider = TrackingModule_ListenerFactory.create(builder.trackingModule);
  }

  /**
   * Fills the application object's injected members from the fifteen root providers; the object
   * must be created elsewhere and passed in.
   */
  @Override
  public void inject(CgApp cgApp) {
    cgAppMembersInjector.injectMembers(cgApp);
  }

  /**
   * Fills an existing UserManager with its repository and communicator.
   */
  @Override
  public void inject(UserManager userManager) {
    userManagerMembersInjector.injectMembers(userManager);
  }

  /**
   * Fills an existing PurchaseController with its seven dependencies.
   */
  @Override
  public void inject(PurchaseController purchases) {
    purchaseControllerMembersInjector.injectMembers(purchases);
  }

  /**
   * Fills an existing ConnectionController with its six dependencies.
   */
  @Override
  public void inject(ConnectionController connections) {
    connectionControllerMembersInjector.injectMembers(connections);
  }

  /**
   * Fills ConnectionActivity with the user manager and installation helper.
   */
  @Override
  public void inject(ConnectionActivity connectionActivity) {
    connectionActivityMembersInjector.injectMembers(connectionActivity);
  }

  /**
   * Each call builds a new connection subcomponent whose providers are created then; nothing
   * reuses an earlier subcomponent. A null module fails at once in the constructor.
   */
  @Override
  public VpnConnection.ConnectionSubComponent newConnectionSubComponent(
      VpnConnection.ConnectionModule module) {
    return new ConnectionSubComponentImpl(module);
  }

  /**
   * New launch subcomponent per call, built from the caller's module.
   */
  @Override
  public LaunchScreen.LaunchScreenSubComponent newLaunchScreenSubComponent(
      LaunchScreen.LaunchModule module) {
    return new LaunchScreenSubComponentImpl(module);
  }

  /**
   * Takes no argument: the subcomponent makes its own HomeModule, so the home screen gets no
   * caller state from here.
   */
  @Override
  public HomeScreen.HomeScreenSubComponent newHomeScreenSubComponent() {
    return new HomeScreenSubComponentImpl();
  }

  /**
   * New options subcomponent per call; the module supplies the screen's profile, presenters and
   * resources.
   */
  @Override
  public OptionsScreen.OptionsSubComponent newOptionsSubComponent(OptionsScreen.OptionsModule module) {
    return new OptionsSubComponentImpl(module);
  }

  /**
   * Takes no argument; the settings subcomponent makes its own module.
   */
  @Override
  public SettingsScreen.SettingsSubComponent newSettingsSubComponent() {
    return new SettingsSubComponentImpl();
  }

  /**
   * New slides subcomponent per call, built around the caller's SlidesModule.
   */
  @Override
  public SlidesSubComponent newSlidesSubComponent(SlidesModule module) {
    return new SlidesSubComponentImpl(module);
  }

  /**
   * Takes no argument; the expired subcomponent makes its own module.
   */
  @Override
  public ExpiredScreen.ExpiredSubComponent newExpiredSubComponent() {
    return new ExpiredSubComponentImpl();
  }

  /**
   * Takes no argument; the welcome subcomponent makes its own module.
   */
  @Override
  public WelcomeScreen.WelcomeSubComponent newWelcomeSubComponent() {
    return new WelcomeSubComponentImpl();
  }

  /**
   * Takes no argument; the countdown subcomponent makes its own module.
   */
  @Override
  public CountdownScreen.CountdownSubComponent newCountdownSubComponent() {
    return new CountdownSubComponentImpl();
  }

  /**
   * Takes no argument; the login subcomponent makes its own module.
   */
  @Override
  public LoginScreen.SubComponent newLoginSubComponent() {
    return new LoginScreen_SubComponentImpl();
  }

  /**
   * Takes no argument; the hotspots subcomponent makes its own module.
   */
  @Override
  public HotspotsScreen.HotspotsSubComponent newHotspotsSubComponent() {
    return new HotspotsSubComponentImpl();
  }

  /**
   * New profile subcomponent per call, built from the caller's module.
   */
  @Override
  public ProfilePage.ProfileSubComponent newProfileComponent(ProfilePage.ProfileModule module) {
    return new ProfileSubComponentImpl(module);
  }

  /**
   * New upgrade subcomponent per call; the module supplies the conversion point and the profile
   * among others.
   */
  @Override
  public Purchase.UpgradeSubComponent newUpgradeSubComponent(Purchase.UpgradeModule module) {
    return new UpgradeSubComponentImpl(module);
  }

  /**
   * New side-menu subcomponent per call, built from the caller's module.
   */
  @Override
  public SideMenuComponent.SubComponent newSideMenuSubComponent(
      SideMenuComponent.Module module) {
    return new SideMenuComponent_SubComponentImpl(module);
  }

  /**
   * New revoke subcomponent per call, built from the caller's module.
   */
  @Override
  public RevokeComponent.SubComponent newRevokeSubComponent(RevokeComponent.Module module) {
    return new RevokeComponent_SubComponentImpl(module);
  }

  /**
   * New rate-me subcomponent per call, built from the caller's module.
   */
  @Override
  public RateMeComponent.SubComponent newRateMeSubComponent(RateMeComponent.Module module) {
    return new RateMeComponent_SubComponentImpl(module);
  }

  /**
   * New action-bar subcomponent per call, built from the caller's module.
   */
  @Override
  public ActionBarComponent.SubComponent newActionBarSubComponent(
      ActionBarComponent.Module module) {
    return new ActionBarComponent_SubComponentImpl(module);
  }

  /**
   * New progress subcomponent per call, built from the caller's module.
   */
  @Override
  public ProgressComponent.SubComponent newProgressSubComponent(ProgressComponent.Module module) {
    return new ProgressComponent_SubComponentImpl(module);
  }

  /**
   * New purchase-events subcomponent per call, built from the caller's module.
   */
  @Override
  public PurchaseEventsComponent.SubComponent newPurchaseEventsSubComponent(
      PurchaseEventsComponent.Module module) {
    return new PurchaseEventsComponent_SubComponentImpl(module);
  }

  /**
   * Takes no argument; the tracking subcomponent makes its own TrackingClientModule and wires the
   * three client providers to the root application provider.
   */
  @Override
  public TrackingSubComponent newTrackingSubComponent() {
    return new TrackingSubComponentImpl();
  }

  /**
   * Takes no argument; the SDK subcomponent makes its own TrackingSDKModule.
   */
  @Override
  public TrackingClient.TrackingSDKSubComponent newTrackingSDKSubComponent() {
    return new TrackingSDKSubComponentImpl();
  }

  /**
   * New service-unreachable subcomponent per call, built from the caller's module.
   */
  @Override
  public ServiceUnreachableComponent.SubComponent newServiceUnreachableSubComponent(
      ServiceUnreachableComponent.Module module) {
    return new ServiceUnreachableComponent_SubComponentImpl(module);
  }

  /**
   * Takes no argument; the outdated subcomponent makes its own module.
   */
  @Override
  public OutdatedScreen.SubComponent newOutdatedSubComponent() {
    return new OutdatedScreen_SubComponentImpl();
  }

  /**
   * Launch-screen scope. As a non-static inner class, its initialize reads root fields such as
   * provideUserManagerProvider directly. Those fields are all set, because this class is
   * constructed only through a method on an already built root.
   */
  private final class LaunchScreenSubComponentImpl implements LaunchScreen.LaunchScreenSubComponent {
    private MembersInjector<LaunchFragment> launchFragmentMembersInjector;

    private MembersInjector<LaunchPresenter> launchPresenterMembersInjector;

    private final LaunchScreen.LaunchModule launchModule;

    private Provider<LaunchScreen.Presenter> providePresenterProvider;

    private Provider<RevokeComponent.View> provideRevokeViewProvider;

    private Provider<ServiceUnreachableComponent.View> provideUnreachableViewProvider;

    private LaunchScreenSubComponentImpl(LaunchScreen.LaunchModule module) {
      // checkNotNull throws NullPointerException right here on a null module, rather than later
      // when a provider first uses it.
      this.launchModule = Preconditions.checkNotNull(module);
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LaunchScreen.LaunchModule module) {


      // Presenter, revoke view and unreachable view all come from the launch module, so the
      // fragment's collaborators are chosen by whoever built the module.
      this.providePresenterProvider = LaunchScreen_LaunchModule_ProvidePresenterFactory.create(launchModule);

      this.provideRevokeViewProvider = LaunchScreen_LaunchModule_ProvideRevokeViewFactory.create(launchModule);

      this.provideUnreachableViewProvider = LaunchScreen_LaunchModule_ProvideUnreachableViewFactory.create(launchModule);

      // The fragment receives only module-made providers; the presenter below receives only root
      // ones.
      this.launchFragmentMembersInjector =
          LaunchFragment_MembersInjector.create(
              providePresenterProvider, provideRevokeViewProvider, provideUnreachableViewProvider);

      // Ten root providers for the launch presenter, including the only uses of the deep link
      // helper, the service status and the super parameter manager.
      this.launchPresenterMembersInjector =
          LaunchPresenter_MembersInjector.create(
              provideUserManagerProvider,
              provideAppInternalsProvider,
              provideDeepLinkHelperProvider,
              provideInternetHelperProvider,
              provideStatusProvider,
              providePurchaseControllerProvider,
              provideTrackingDataProvider,
              provideSuperManagerProvider,
              provideConnectionTrackerProvider,
              provideHybridOptionsProvider);
    }

    /**
     * Fills a LaunchFragment from the launch module's providers.
     */
    @Override
    public void inject(LaunchFragment launchFragment) {
      launchFragmentMembersInjector.injectMembers(launchFragment);
    }

    /**
     * Fills a LaunchPresenter from the root providers.
     */
    @Override
    public void inject(LaunchPresenter launchPresenter) {
      launchPresenterMembersInjector.injectMembers(launchPresenter);
    }
  }

  /**
   * Home-screen scope, built around a module it creates itself, so every fragment-side provider
   * depends only on that fresh module.
   */
  private final class HomeScreenSubComponentImpl implements HomeScreen.HomeScreenSubComponent {
    private MembersInjector<HomeFragment> homeFragmentMembersInjector;

    private MembersInjector<HomePresenter> homePresenterMembersInjector;

    private final HomeScreen.HomeModule homeModule;

    private Provider<HomeScreen.Presenter> providePresenterProvider;

    private Provider<RevokeComponent.View> provideRevokeViewProvider;

    private Provider<ProgressComponent.View> provideProgressViewProvider;

    private Provider<SideMenuComponent.View> provideSideMenuProvider;

    private Provider<PurchaseEventsComponent.View> providePurchaseEventViewProvider;

    private Provider<ServiceUnreachableComponent.View> provideUnreachableViewProvider;

    private HomeScreenSubComponentImpl() {
      // A new HomeModule per subcomponent; nothing from the caller enters this scope.
      this.homeModule = new HomeScreen.HomeModule();
      initialize(homeModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final HomeScreen.HomeModule homeModule) {


      // Five of the six fragment providers are views of other widgets, such as revoke, progress,
      // side menu, purchase events and unreachable, each supplied by the home module.
      this.providePresenterProvider = HomeScreen_HomeModule_ProvidePresenterFactory.create(homeModule);

      this.provideRevokeViewProvider = HomeScreen_HomeModule_ProvideRevokeViewFactory.create(homeModule);

      this.provideProgressViewProvider = HomeScreen_HomeModule_ProvideProgressViewFactory.create(homeModule);

      this.provideSideMenuProvider = HomeScreen_HomeModule_ProvideSideMenuFactory.create(homeModule);

      this.providePurchaseEventViewProvider = HomeScreen_HomeModule_ProvidePurchaseEventViewFactory.create(homeModule);

      this.provideUnreachableViewProvider = HomeScreen_HomeModule_ProvideUnreachableViewFactory.create(homeModule);

      // Six module providers for the home fragment, assigned just above.
      this.homeFragmentMembersInjector =
          HomeFragment_MembersInjector.create(
              providePresenterProvider,
              provideRevokeViewProvider,
              provideProgressViewProvider,
              provideSideMenuProvider,
              providePurchaseEventViewProvider,
              provideUnreachableViewProvider);

      // Home presenter takes the link fetcher, app internals, user manager and connection
      // controller from the root.
      this.homePresenterMembersInjector =
          HomePresenter_MembersInjector.create(
              provideLinkFetcherProvider,
              provideAppInternalsProvider,
              provideUserManagerProvider,
              provideConnectionControllerProvider);
    }

    /**
     * Fills a HomeFragment from the home module's providers.
     */
    @Override
    public void inject(HomeFragment homeFragment) {
      homeFragmentMembersInjector.injectMembers(homeFragment);
    }

    /**
     * Fills a HomePresenter from four root providers.
     */
    @Override
    public void inject(HomePresenter homePresenter) {
      homePresenterMembersInjector.injectMembers(homePresenter);
    }
  }

  /**
   * Options-screen scope covering the options fragment and three target-selection fragments with
   * their presenters. Every part reads the same profile and target repository providers, created
   * once here from the caller's module.
   */
  private final class OptionsSubComponentImpl implements OptionsScreen.OptionsSubComponent {
    private MembersInjector<OptionsFragment> optionsFragmentMembersInjector;

    private MembersInjector<OptionsPresenter> optionsPresenterMembersInjector;

    private MembersInjector<ServerSelectionFragment> serverSelectionFragmentMembersInjector;

    private MembersInjector<ServerSelectionFragment.ServersPresenter>
        serversPresenterMembersInjector;

    private MembersInjector<ContentCountrySelectionFragment> contentCountrySelectionFragmentMembersInjector;

    private MembersInjector<ContentCountrySelectionFragment.ContentCountriesPresenter>
        contentCountriesPresenterMembersInjector;

    private MembersInjector<ContentSelectionFragment> contentSelectionFragmentMembersInjector;

    private MembersInjector<CountrySelectionFragment> countrySelectionFragmentMembersInjector;

    private MembersInjector<CountrySelectionFragment.CountriesPresenter>
        countriesPresenterMembersInjector;

    private final OptionsScreen.OptionsModule optionsModule;

    private Provider<OptionsScreen.Presenter> provideOptionsPresenterProvider;

    /**
     * Profile supplied by the options module; the options fragment, presenter and every selection
     * fragment and presenter take this provider.
     */
    private Provider<CgProfile> provideProfileProvider;

    /**
     * Resource provider for the options presenter, built from the module and the root context.
     */
    private Provider<OptionsPresenter.OptionsResourceProvider> provideProvider;

    /**
     * Target repository keyed by SituationType, made by the options module from the root profile
     * target store map.
     */
    private Provider<ConnectionTargetRepository<SituationType>> provideTargetRepositoryProvider;

    private Provider<TargetSelectionScreen.ServersPresenter> provideServersPresenterProvider;

    private Provider<TargetSelectionScreen.ContentCountriesPresenter>
        provideContentCountriesPresenterProvider;

    private Provider<TargetSelectionScreen.ContentGroupsPresenter>
        provideContentGroupPresenterProvider;

    private Provider<TargetSelectionScreen.CountriesPresenter> provideCountriesPresenterProvider;

    private OptionsSubComponentImpl(OptionsScreen.OptionsModule module) {
      this.optionsModule = Preconditions.checkNotNull(module);
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final OptionsScreen.OptionsModule module) {


      // Presenter and profile are created first because the options fragment injector on the
      // following statement takes both.
      this.provideOptionsPresenterProvider = OptionsScreen_OptionsModule_ProvideOptionsPresenterFactory.create(optionsModule);

      this.provideProfileProvider = OptionsScreen_OptionsModule_ProvideProfileFactory.create(optionsModule);

      this.optionsFragmentMembersInjector =
          OptionsFragment_MembersInjector.create(
              provideOptionsPresenterProvider, provideProfileProvider, provideColorHelperProvider);

      // Resource provider and target repository are assigned before the options presenter injector
      // that consumes them.
      this.provideProvider = OptionsScreen_OptionsModule_ProvideProviderFactory.create(optionsModule, provideContextProvider);

      this.provideTargetRepositoryProvider = OptionsScreen_OptionsModule_ProvideTargetRepositoryFactory.create(optionsModule, providesProfileTargetStoreMapProvider);

      // Nine providers for the options presenter, mixing scope-local profile, resources and target
      // repository with root hotspots, trackers, internet helper, user manager and hybrid options.
      this.optionsPresenterMembersInjector =
          OptionsPresenter_MembersInjector.create(
              provideProfileProvider,
              provideProvider,
              provideHotspotsRepositoryProvider,
              provideTargetRepositoryProvider,
              provideConnectionTrackerProvider,
              provideConversionTrackerProvider,
              provideInternetHelperProvider,
              provideUserManagerProvider,
              provideHybridOptionsProvider);

      // Presenter for the server selection list, from the options module.
      this.provideServersPresenterProvider = OptionsScreen_OptionsModule_ProvideServersPresenterFactory.create(optionsModule);

      // Server selection fragment gets its presenter plus the shared profile and target
      // repository.
      this.serverSelectionFragmentMembersInjector =
          ServerSelectionFragment_MembersInjector.create(
              provideServersPresenterProvider, provideProfileProvider, provideTargetRepositoryProvider);

      // Server presenter receives both trackers, unlike the content-country presenter, which gets
      // only the connection tracker.
      this.serversPresenterMembersInjector =
          ServerSelectionFragment_ServersPresenter_MembersInjector.create(
              provideProfileProvider,
              provideConnectionTrackerProvider,
              provideConversionTrackerProvider,
              provideUserManagerProvider,
              provideTargetRepositoryProvider,
              provideHybridOptionsProvider);

      // Presenter for the content-country list, from the options module.
      this.provideContentCountriesPresenterProvider = OptionsScreen_OptionsModule_ProvideContentCountriesPresenterFactory.create(optionsModule);

      this.contentCountrySelectionFragmentMembersInjector =
          ContentCountrySelectionFragment_MembersInjector.create(
              provideContentCountriesPresenterProvider,
              provideProfileProvider,
              provideTargetRepositoryProvider);

      // Five providers: profile, connection tracker, target repository, user manager and hybrid
      // options; no conversion tracker here.
      this.contentCountriesPresenterMembersInjector =
          ContentCountrySelectionFragment_ContentCountriesPresenter_MembersInjector.create(
              provideProfileProvider,
              provideConnectionTrackerProvider,
              provideTargetRepositoryProvider,
              provideUserManagerProvider,
              provideHybridOptionsProvider);

      // Content-group presenter from the module; it is given to the fragment, while inject for the
      // presenter type does nothing.
      this.provideContentGroupPresenterProvider = OptionsScreen_OptionsModule_ProvideContentGroupPresenterFactory.create(optionsModule);

      this.contentSelectionFragmentMembersInjector =
          ContentSelectionFragment_MembersInjector.create(
              provideContentGroupPresenterProvider, provideProfileProvider, provideTargetRepositoryProvider);

      // Presenter for the country list, from the options module.
      this.provideCountriesPresenterProvider = OptionsScreen_OptionsModule_ProvideCountriesPresenterFactory.create(optionsModule);

      this.countrySelectionFragmentMembersInjector =
          CountrySelectionFragment_MembersInjector.create(
              provideCountriesPresenterProvider, provideProfileProvider, provideTargetRepositoryProvider);

      // Same six providers as the server presenter, in the same order.
      this.countriesPresenterMembersInjector =
          CountrySelectionFragment_CountriesPresenter_MembersInjector.create(
              provideProfileProvider,
              provideConnectionTrackerProvider,
              provideConversionTrackerProvider,
              provideUserManagerProvider,
              provideTargetRepositoryProvider,
              provideHybridOptionsProvider);
    }

    /**
     * Fills the options fragment.
     */
    @Override
    public void inject(OptionsFragment optionsFragment) {
      optionsFragmentMembersInjector.injectMembers(optionsFragment);
    }

    /**
     * Fills the options presenter.
     */
    @Override
    public void inject(OptionsPresenter optionsPresenter) {
      optionsPresenterMembersInjector.injectMembers(optionsPresenter);
    }

    /**
     * Fills the server selection fragment.
     */
    @Override
    public void inject(ServerSelectionFragment serverSelectionFragment) {
      serverSelectionFragmentMembersInjector.injectMembers(serverSelectionFragment);
    }

    /**
     * Fills the server presenter.
     */
    @Override
    public void inject(ServerSelectionFragment.ServersPresenter serversPresenter) {
      serversPresenterMembersInjector.injectMembers(serversPresenter);
    }

    /**
     * Fills the content-country selection fragment.
     */
    @Override
    public void inject(ContentCountrySelectionFragment contentCountrySelectionFragment) {
      contentCountrySelectionFragmentMembersInjector.injectMembers(contentCountrySelectionFragment);
    }

    /**
     * Fills the content-country presenter.
     */
    @Override
    public void inject(ContentCountrySelectionFragment.ContentCountriesPresenter contentCountriesPresenter) {
      contentCountriesPresenterMembersInjector.injectMembers(contentCountriesPresenter);
    }

    /**
     * Fills the content selection fragment.
     */
    @Override
    public void inject(ContentSelectionFragment contentSelectionFragment) {
      contentSelectionFragmentMembersInjector.injectMembers(contentSelectionFragment);
    }

    /**
     * Passes the presenter to a no-op injector, so calling this sets nothing; this component gives
     * ContentGroupsPresenter no members.
     */
    @Override
    public void inject(ContentSelectionFragment.ContentGroupsPresenter contentGroupsPresenter) {
      MembersInjectors.<ContentSelectionFragment.ContentGroupsPresenter>noOp()
          .injectMembers(contentGroupsPresenter);
    }

    /**
     * Fills the country selection fragment.
     */
    @Override
    public void inject(CountrySelectionFragment countrySelectionFragment) {
      countrySelectionFragmentMembersInjector.injectMembers(countrySelectionFragment);
    }

    /**
     * Fills the country presenter.
     */
    @Override
    public void inject(CountrySelectionFragment.CountriesPresenter countriesPresenter) {
      countriesPresenterMembersInjector.injectMembers(countriesPresenter);
    }
  }

  /**
   * Expired-screen scope with a self-made module; the fragment gets only its presenter.
   */
  private final class ExpiredSubComponentImpl implements ExpiredScreen.ExpiredSubComponent {
    private MembersInjector<ExpiredFragment> expiredFragmentMembersInjector;

    private MembersInjector<ExpiredPresenter> expiredPresenterMembersInjector;

    private final ExpiredScreen.ExpiredModule expiredModule;

    private Provider<ExpiredScreen.Presenter> providePresenterProvider;

    private ExpiredSubComponentImpl() {
      // A new ExpiredModule per subcomponent.
      this.expiredModule = new ExpiredScreen.ExpiredModule();
      initialize(expiredModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ExpiredScreen.ExpiredModule expiredModule) {


      this.providePresenterProvider = ExpiredScreen_ExpiredModule_ProvidePresenterFactory.create(expiredModule);

      this.expiredFragmentMembersInjector = ExpiredFragment_MembersInjector.create(providePresenterProvider);

      // The expired presenter reads app internals and the conversion tracker from the root.
      this.expiredPresenterMembersInjector =
          ExpiredPresenter_MembersInjector.create(
              provideAppInternalsProvider, provideConversionTrackerProvider);
    }

    /**
     * Fills an ExpiredFragment with its presenter.
     */
    @Override
    public void inject(ExpiredFragment expiredFragment) {
      expiredFragmentMembersInjector.injectMembers(expiredFragment);
    }

    /**
     * Fills an ExpiredPresenter from two root providers.
     */
    @Override
    public void inject(ExpiredPresenter presenter) {
      expiredPresenterMembersInjector.injectMembers(presenter);
    }
  }

  /**
   * Settings-screen scope with a self-made module. The fragment gets a presenter, action bar view
   * and revoke view, and the presenter gets a resource provider plus root services.
   */
  private final class SettingsSubComponentImpl implements SettingsScreen.SettingsSubComponent {
    private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

    private MembersInjector<SettingsPresenter> settingsPresenterMembersInjector;

    private final SettingsScreen.SettingsModule settingsModule;

    private Provider<SettingsScreen.Presenter> providePresenterProvider;

    private Provider<ActionBarComponent.View> provideActionBarViewProvider;

    private Provider<RevokeComponent.View> provideRevokeViewProvider;

    private Provider<SettingsResourceProvider> provideSettingsResourceProvider;

    private SettingsSubComponentImpl() {
      // A new SettingsModule per subcomponent.
      this.settingsModule = new SettingsScreen.SettingsModule();
      initialize(settingsModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsScreen.SettingsModule settingsModule) {


      this.providePresenterProvider = SettingsScreen_SettingsModule_ProvidePresenterFactory.create(settingsModule);

      this.provideActionBarViewProvider = SettingsScreen_SettingsModule_ProvideActionBarViewFactory.create(settingsModule);

      this.provideRevokeViewProvider = SettingsScreen_SettingsModule_ProvideRevokeViewFactory.create(settingsModule);

      // Three module providers for the settings fragment.
      this.settingsFragmentMembersInjector =
          SettingsFragment_MembersInjector.create(
              providePresenterProvider, provideActionBarViewProvider, provideRevokeViewProvider);

      // Resource provider built from the settings module and the root context; it is assigned
      // before the presenter injector that takes it.
      this.provideSettingsResourceProvider = SettingsScreen_SettingsModule_ProvideSettingsResourceProviderFactory.create(settingsModule, provideContextProvider);

      // Five providers for the settings presenter: resources, settings, internet helper, link
      // fetcher and user manager.
      this.settingsPresenterMembersInjector =
          SettingsPresenter_MembersInjector.create(
              provideSettingsResourceProvider,
              provideSettingsProvider,
              provideInternetHelperProvider,
              provideLinkFetcherProvider,
              provideUserManagerProvider);
    }

    /**
     * Fills a SettingsFragment.
     */
    @Override
    public void inject(SettingsFragment settingsFragment) {
      settingsFragmentMembersInjector.injectMembers(settingsFragment);
    }

    /**
     * Fills a SettingsPresenter.
     */
    @Override
    public void inject(SettingsPresenter settingsPresenter) {
      settingsPresenterMembersInjector.injectMembers(settingsPresenter);
    }
  }

  /**
   * Connection-slides scope holding six fragment and presenter pairs. Each fragment takes its
   * presenter and the shared profile provider; each presenter takes its data source from the
   * shared target repository, the statistics or the options.
   */
  private final class SlidesSubComponentImpl implements SlidesSubComponent {
    private MembersInjector<ContentSlideFragment> contentSlideFragmentMembersInjector;

    private MembersInjector<ContentSlidePresenter> contentSlidePresenterMembersInjector;

    private MembersInjector<CountrySlideFragment> countrySlideFragmentMembersInjector;

    private MembersInjector<CountrySlidePresenter> countrySlidePresenterMembersInjector;

    private MembersInjector<FeaturesSlideFragment> featuresSlideFragmentMembersInjector;

    private MembersInjector<FeaturesSlidePresenter> featuresSlidePresenterMembersInjector;

    private MembersInjector<FeatureStatisticSlideFragment>
        featureStatisticSlideFragmentMembersInjector;

    private MembersInjector<FeatureStatisticSlidePresenter>
        featureStatisticSlidePresenterMembersInjector;

    private MembersInjector<ServerSlideFragment> serverSlideFragmentMembersInjector;

    private MembersInjector<ServerSlidePresenter> serverSlidePresenterMembersInjector;

    private MembersInjector<TimeSlideFragment> timeSlideFragmentMembersInjector;

    private MembersInjector<TimeSlidePresenter> timeSlidePresenterMembersInjector;

    private final SlidesModule slidesModule;

    private Provider<ConnectionContentSlide.Presenter> provideContentPresenterProvider;

    private Provider<CgProfile> provideProfileProvider;

    /**
     * Target repository keyed by SituationType, shared by the content, country and server slide
     * presenters.
     */
    private Provider<ConnectionTargetRepository<SituationType>> provideRepositoryProvider;

    private Provider<ConnectionCountrySlide.Presenter> provideCountryPresenterProvider;

    private Provider<ConnectionFeaturesActiveSlide.Presenter> provideActiveFeaturesPresenterProvider;

    private Provider<ConnectionFeaturesStatisticsSlide.Presenter>
        provideFeaturesStatisticsPresenterProvider;

    /**
     * Resource provider for the feature statistics slide; both its fragment and its presenter take
     * this same provider.
     */
    private Provider<FeatureStatisticSlidePresenter.ResourceProvider> provideProvider;

    private Provider<ConnectionServerSlide.Presenter> provideServerPresenterProvider;

    private Provider<ConnectionTimeSlide.Presenter> provideTimePresenterProvider;

    private SlidesSubComponentImpl(SlidesModule slidesModuleParam) {
      // A null slides module throws NullPointerException here.
      this.slidesModule = Preconditions.checkNotNull(slidesModuleParam);
      initialize(slidesModuleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SlidesModule slidesModuleParam) {


      // Each fragment injector is built right after its presenter provider, and the profile
      // provider is created before the first fragment injector needs it.
      this.provideContentPresenterProvider = SlidesModule_ProvideContentPresenterFactory.create(slidesModule);

      this.provideProfileProvider = SlidesModule_ProvideProfileFactory.create(slidesModule);

      this.contentSlideFragmentMembersInjector =
          ContentSlideFragment_MembersInjector.create(
              provideContentPresenterProvider, provideProfileProvider);

      // Repository made by the slides module from the root profile target store map; assigned
      // before the first presenter that reads it.
      this.provideRepositoryProvider = SlidesModule_ProvideRepositoryFactory.create(slidesModule, providesProfileTargetStoreMapProvider);

      this.contentSlidePresenterMembersInjector =
          ContentSlidePresenter_MembersInjector.create(provideRepositoryProvider);

      // Country slide presenter from the module.
      this.provideCountryPresenterProvider = SlidesModule_ProvideCountryPresenterFactory.create(slidesModule);

      this.countrySlideFragmentMembersInjector =
          CountrySlideFragment_MembersInjector.create(
              provideCountryPresenterProvider, provideProfileProvider);

      this.countrySlidePresenterMembersInjector =
          CountrySlidePresenter_MembersInjector.create(provideRepositoryProvider);

      // Active-features presenter from the module.
      this.provideActiveFeaturesPresenterProvider = SlidesModule_ProvideActiveFeaturesPresenterFactory.create(slidesModule);

      this.featuresSlideFragmentMembersInjector =
          FeaturesSlideFragment_MembersInjector.create(
              provideActiveFeaturesPresenterProvider, provideProfileProvider);

      // Features presenter takes the PersistentDataManager-based options binding, not the hybrid
      // one used elsewhere.
      this.featuresSlidePresenterMembersInjector =
          FeaturesSlidePresenter_MembersInjector.create(
              provideProfileProvider,
              provideOptionsProvider,
              provideUserManagerProvider);

      // Feature-statistics presenter from the module.
      this.provideFeaturesStatisticsPresenterProvider = SlidesModule_ProvideFeaturesStatisticsPresenterFactory.create(slidesModule);

      // Resource provider from the module and root context; it must precede both feature-statistic
      // injectors below.
      this.provideProvider = SlidesModule_ProvideProviderFactory.create(slidesModule, provideContextProvider);

      this.featureStatisticSlideFragmentMembersInjector =
          FeatureStatisticSlideFragment_MembersInjector.create(
              provideFeaturesStatisticsPresenterProvider, provideProvider, provideProfileProvider);

      // Feature-statistic presenter reads resources and the simple statistics repository.
      this.featureStatisticSlidePresenterMembersInjector =
          FeatureStatisticSlidePresenter_MembersInjector.create(
              provideProvider, provideSimpleStatisticsProvider);

      // Server slide presenter from the module.
      this.provideServerPresenterProvider = SlidesModule_ProvideServerPresenterFactory.create(slidesModule);

      this.serverSlideFragmentMembersInjector =
          ServerSlideFragment_MembersInjector.create(
              provideServerPresenterProvider, provideProfileProvider);

      // Server slide presenter reads the shared target repository.
      this.serverSlidePresenterMembersInjector =
          ServerSlidePresenter_MembersInjector.create(provideRepositoryProvider);

      // Time slide presenter from the module.
      this.provideTimePresenterProvider = SlidesModule_ProvideTimePresenterFactory.create(slidesModule);

      this.timeSlideFragmentMembersInjector =
          TimeSlideFragment_MembersInjector.create(
              provideTimePresenterProvider, provideProfileProvider);

      // Time slide presenter reads only the simple statistics repository.
      this.timeSlidePresenterMembersInjector =
          TimeSlidePresenter_MembersInjector.create(provideSimpleStatisticsProvider);
    }

    /**
     * Fills a ContentSlideFragment.
     */
    @Override
    public void inject(ContentSlideFragment contentSlideFragment) {
      contentSlideFragmentMembersInjector.injectMembers(contentSlideFragment);
    }

    /**
     * Fills a ContentSlidePresenter.
     */
    @Override
    public void inject(ContentSlidePresenter presenter) {
      contentSlidePresenterMembersInjector.injectMembers(presenter);
    }

    /**
     * Fills a CountrySlideFragment.
     */
    @Override
    public void inject(CountrySlideFragment countrySlideFragment) {
      countrySlideFragmentMembersInjector.injectMembers(countrySlideFragment);
    }

    /**
     * Fills a CountrySlidePresenter.
     */
    @Override
    public void inject(CountrySlidePresenter presenter) {
      countrySlidePresenterMembersInjector.injectMembers(presenter);
    }

    /**
     * Fills a FeaturesSlideFragment.
     */
    @Override
    public void inject(FeaturesSlideFragment featuresSlideFragment) {
      featuresSlideFragmentMembersInjector.injectMembers(featuresSlideFragment);
    }

    /**
     * Fills a FeaturesSlidePresenter.
     */
    @Override
    public void inject(FeaturesSlidePresenter presenter) {
      featuresSlidePresenterMembersInjector.injectMembers(presenter);
    }

    /**
     * Fills a FeatureStatisticSlideFragment.
     */
    @Override
    public void inject(FeatureStatisticSlideFragment statisticSlideFragment) {
      featureStatisticSlideFragmentMembersInjector.injectMembers(statisticSlideFragment);
    }

    /**
     * Fills a FeatureStatisticSlidePresenter.
     */
    @Override
    public void inject(FeatureStatisticSlidePresenter presenter) {
      featureStatisticSlidePresenterMembersInjector.injectMembers(presenter);
    }

    /**
     * Fills a ServerSlideFragment.
     */
    @Override
    public void inject(ServerSlideFragment serverSlideFragment) {
      serverSlideFragmentMembersInjector.injectMembers(serverSlideFragment);
    }

    /**
     * Fills a ServerSlidePresenter.
     */
    @Override
    public void inject(ServerSlidePresenter presenter) {
      serverSlidePresenterMembersInjector.injectMembers(presenter);
    }

    /**
     * Fills a TimeSlideFragment.
     */
    @Override
    public void inject(TimeSlideFragment timeSlideFragment) {
      timeSlideFragmentMembersInjector.injectMembers(timeSlideFragment);
    }

    /**
     * Fills a TimeSlidePresenter.
     */
    @Override
    public void inject(TimeSlidePresenter timeSlidePresenter) {
      timeSlidePresenterMembersInjector.injectMembers(timeSlidePresenter);
    }
  }

  /**
   * Connection-screen scope. The fragment is wired to six widget views from the module plus root
   * helpers, and the presenter to the profile store and root connection services.
   */
  private final class ConnectionSubComponentImpl implements VpnConnection.ConnectionSubComponent {
    private MembersInjector<ConnectionFragment> connectionFragmentMembersInjector;

    private MembersInjector<ConnectionPresenter> connectionPresenterMembersInjector;

    private final VpnConnection.ConnectionModule connectionModule;

    private Provider<VpnConnection.Presenter> providePresenterProvider;

    /**
     * Single ProfileTargetStore chosen by the connection module from the root profile-to-store
     * map; both fragment and presenter take it.
     */
    private Provider<ProfileTargetStore> provideProfileStoreProvider;

    private Provider<RevokeComponent.View> revokeViewProvider;

    private Provider<RateMeComponent.View> rateMeViewProvider;

    private Provider<ProgressComponent.View> progressViewProvider;

    private Provider<PurchaseEventsComponent.View> purchaseEventViewProvider;

    private Provider<SideMenuComponent.View> sideMenuProvider;

    private Provider<ServiceUnreachableComponent.View> provideUnreachableViewProvider;

    private ConnectionSubComponentImpl(VpnConnection.ConnectionModule module) {
      // A null connection module throws NullPointerException here.
      this.connectionModule = Preconditions.checkNotNull(module);
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final VpnConnection.ConnectionModule module) {


      // All module-based providers are assigned before the two injectors that consume them.
      this.providePresenterProvider = VpnConnection_ConnectionModule_ProvidePresenterFactory.create(connectionModule);

      // The only provider here that also needs a root input, the profile target store map.
      this.provideProfileStoreProvider = VpnConnection_ConnectionModule_ProvideProfileStoreFactory.create(connectionModule, providesProfileTargetStoreMapProvider);

      this.revokeViewProvider = VpnConnection_ConnectionModule_RevokeViewFactory.create(connectionModule);

      this.rateMeViewProvider = VpnConnection_ConnectionModule_RateMeViewFactory.create(connectionModule);

      this.progressViewProvider = VpnConnection_ConnectionModule_ProgressViewFactory.create(connectionModule);

      this.purchaseEventViewProvider = VpnConnection_ConnectionModule_PurchaseEventViewFactory.create(connectionModule);

      this.sideMenuProvider = VpnConnection_ConnectionModule_SideMenuFactory.create(connectionModule);

      this.provideUnreachableViewProvider = VpnConnection_ConnectionModule_ProvideUnreachableViewFactory.create(connectionModule);

      // Eleven providers for the fragment: color helper, presenter, app internals, profile store,
      // installation helper and six widget views.
      this.connectionFragmentMembersInjector =
          ConnectionFragment_MembersInjector.create(
              provideColorHelperProvider,
              providePresenterProvider,
              provideAppInternalsProvider,
              provideProfileStoreProvider,
              provideInstallationHelperProvider,
              revokeViewProvider,
              rateMeViewProvider,
              progressViewProvider,
              purchaseEventViewProvider,
              sideMenuProvider,
              provideUnreachableViewProvider);

      // Eight providers for the presenter, including the cached ConnectionController and the
      // simple statistics repository.
      this.connectionPresenterMembersInjector =
          ConnectionPresenter_MembersInjector.create(
              provideProfileStoreProvider,
              provideConnectionControllerProvider,
              provideSimpleStatisticsProvider,
              provideInternetHelperProvider,
              provideAppInternalsProvider,
              provideUserManagerProvider,
              provideConnectionTrackerProvider,
              provideHybridOptionsProvider);
    }

    /**
     * Fills a ConnectionFragment.
     */
    @Override
    public void inject(ConnectionFragment connectionFragment) {
      connectionFragmentMembersInjector.injectMembers(connectionFragment);
    }

    /**
     * Fills a ConnectionPresenter.
     */
    @Override
    public void inject(ConnectionPresenter connectionPresenter) {
      connectionPresenterMembersInjector.injectMembers(connectionPresenter);
    }
  }

  /**
   * Hotspots-screen scope with a self-made module. The main fragment and the single-list fragment
   * share one presenter provider, and the list presenter gets root repositories plus a resource
   * provider.
   */
  private final class HotspotsSubComponentImpl implements HotspotsScreen.HotspotsSubComponent {
    private MembersInjector<HotspotsFragment> hotspotsFragmentMembersInjector;

    private MembersInjector<HotspotsSingleListFragment> hotspotsSingleListFragmentMembersInjector;

    private MembersInjector<HotspotListPresenter> hotspotListPresenterMembersInjector;

    private final HotspotsScreen.HotspotsModule hotspotsModule;

    private Provider<HotspotsScreen.Presenter> providePresenterProvider;

    private Provider<ActionBarComponent.View> provideActionBarViewProvider;

    private Provider<HotspotsScreen.DefaultHotspotsResourceProvider> provideProvider;

    private HotspotsSubComponentImpl() {
      // A new HotspotsModule per subcomponent.
      this.hotspotsModule = new HotspotsScreen.HotspotsModule();
      initialize(hotspotsModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final HotspotsScreen.HotspotsModule hotspotsModule) {


      // Presenter provider shared by both hotspot fragments.
      this.providePresenterProvider = HotspotsScreen_HotspotsModule_ProvidePresenterFactory.create(hotspotsModule);

      this.provideActionBarViewProvider = HotspotsScreen_HotspotsModule_ProvideActionBarViewFactory.create(hotspotsModule);

      // The main fragment also gets an action bar view.
      this.hotspotsFragmentMembersInjector =
          HotspotsFragment_MembersInjector.create(
              providePresenterProvider, provideActionBarViewProvider);

      // The single-list fragment gets only the presenter.
      this.hotspotsSingleListFragmentMembersInjector =
          HotspotsSingleListFragment_MembersInjector.create(providePresenterProvider);

      // Default hotspots resource provider from the module and root context; it must come before
      // the list presenter injector.
      this.provideProvider = HotspotsScreen_HotspotsModule_ProvideProviderFactory.create(hotspotsModule, provideContextProvider);

      // List presenter reads the hotspots repository, settings and the resource provider.
      this.hotspotListPresenterMembersInjector =
          HotspotListPresenter_MembersInjector.create(
              provideHotspotsRepositoryProvider, provideSettingsProvider, provideProvider);
    }

    /**
     * Fills a HotspotsFragment.
     */
    @Override
    public void inject(HotspotsFragment hotspotsFragment) {
      hotspotsFragmentMembersInjector.injectMembers(hotspotsFragment);
    }

    /**
     * Fills a HotspotsSingleListFragment.
     */
    @Override
    public void inject(HotspotsSingleListFragment singleListFragment) {
      hotspotsSingleListFragmentMembersInjector.injectMembers(singleListFragment);
    }

    /**
     * Fills a HotspotListPresenter.
     */
    @Override
    public void inject(HotspotListPresenter listPresenter) {
      hotspotListPresenterMembersInjector.injectMembers(listPresenter);
    }
  }

  /**
   * Welcome-screen scope with a self-made module.
   */
  private final class WelcomeSubComponentImpl implements WelcomeScreen.WelcomeSubComponent {
    private MembersInjector<WelcomeFragment> welcomeFragmentMembersInjector;

    private MembersInjector<WelcomePresenter> welcomePresenterMembersInjector;

    private final WelcomeScreen.WelcomeModule welcomeModule;

    private Provider<WelcomeScreen.Presenter> providePresenterProvider;

    private WelcomeSubComponentImpl() {
      // A new WelcomeModule per subcomponent.
      this.welcomeModule = new WelcomeScreen.WelcomeModule();
      initialize(welcomeModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WelcomeScreen.WelcomeModule welcomeModule) {


      this.providePresenterProvider = WelcomeScreen_WelcomeModule_ProvidePresenterFactory.create(welcomeModule);

      this.welcomeFragmentMembersInjector = WelcomeFragment_MembersInjector.create(providePresenterProvider);

      // Welcome presenter reads app internals and the app tracker from the root.
      this.welcomePresenterMembersInjector =
          WelcomePresenter_MembersInjector.create(provideAppInternalsProvider, provideAppTrackerProvider);
    }

    /**
     * Fills a WelcomeFragment with its presenter.
     */
    @Override
    public void inject(WelcomeFragment fragment) {
      welcomeFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Fills a WelcomePresenter.
     */
    @Override
    public void inject(WelcomePresenter welcomePresenter) {
      welcomePresenterMembersInjector.injectMembers(welcomePresenter);
    }
  }

  /**
   * Countdown-screen scope with a self-made module.
   */
  private final class CountdownSubComponentImpl implements CountdownScreen.CountdownSubComponent {
    private MembersInjector<CountdownFragment> countdownFragmentMembersInjector;

    private MembersInjector<CountdownPresenter> countdownPresenterMembersInjector;

    private final CountdownScreen.CountdownModule countdownModule;

    private Provider<CountdownScreen.Presenter> providePresenterProvider;

    private CountdownSubComponentImpl() {
      // A new CountdownModule per subcomponent.
      this.countdownModule = new CountdownScreen.CountdownModule();
      initialize(countdownModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CountdownScreen.CountdownModule countdownModule) {


      this.providePresenterProvider = CountdownScreen_CountdownModule_ProvidePresenterFactory.create(countdownModule);

      this.countdownFragmentMembersInjector = CountdownFragment_MembersInjector.create(providePresenterProvider);

      // Countdown presenter reads the user manager and conversion tracker.
      this.countdownPresenterMembersInjector =
          CountdownPresenter_MembersInjector.create(provideUserManagerProvider, provideConversionTrackerProvider);
    }

    /**
     * Fills a CountdownFragment with its presenter.
     */
    @Override
    public void inject(CountdownFragment countdownFragment) {
      countdownFragmentMembersInjector.injectMembers(countdownFragment);
    }

    /**
     * Fills a CountdownPresenter.
     */
    @Override
    public void inject(CountdownPresenter countdownPresenter) {
      countdownPresenterMembersInjector.injectMembers(countdownPresenter);
    }
  }

  /**
   * Login-screen scope with a self-made module. The fragment gets presenter, progress and action
   * bar views, and the presenter gets root link fetcher, user manager, internet helper and
   * conversion tracker.
   */
  private final class LoginScreen_SubComponentImpl implements LoginScreen.SubComponent {
    private MembersInjector<LoginFragment> loginFragmentMembersInjector;

    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

    private final LoginScreen.Module module;

    private Provider<LoginScreen.Presenter> providePresenterProvider;

    private Provider<ProgressComponent.View> provideProgressViewProvider;

    private Provider<ActionBarComponent.View> provideActionBarViewProvider;

    private LoginScreen_SubComponentImpl() {
      // A new LoginScreen.Module per subcomponent.
      this.module = new LoginScreen.Module();
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LoginScreen.Module module) {


      this.providePresenterProvider = LoginScreen_Module_ProvidePresenterFactory.create(module);

      this.provideProgressViewProvider = LoginScreen_Module_ProvideProgressViewFactory.create(module);

      this.provideActionBarViewProvider = LoginScreen_Module_ProvideActionBarViewFactory.create(module);

      // Three module providers for the login fragment.
      this.loginFragmentMembersInjector =
          LoginFragment_MembersInjector.create(
              providePresenterProvider, provideProgressViewProvider, provideActionBarViewProvider);

      // Four root providers for the login presenter.
      this.loginPresenterMembersInjector =
          LoginPresenter_MembersInjector.create(
              provideLinkFetcherProvider,
              provideUserManagerProvider,
              provideInternetHelperProvider,
              provideConversionTrackerProvider);
    }

    /**
     * Fills a LoginFragment.
     */
    @Override
    public void inject(LoginFragment fragment) {
      loginFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Fills a LoginPresenter.
     */
    @Override
    public void inject(LoginPresenter presenter) {
      loginPresenterMembersInjector.injectMembers(presenter);
    }
  }

  /**
   * Profile-page scope. The caller's module chooses the profile; the fragment and presenter share
   * that profile provider, and the presenter also gets a repository and resources.
   */
  private final class ProfileSubComponentImpl implements ProfilePage.ProfileSubComponent {
    private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

    private MembersInjector<ProfilePresenter> profilePresenterMembersInjector;

    private final ProfilePage.ProfileModule profileModule;

    private Provider<ProfilePage.Presenter> providePresenterProvider;

    private Provider<CgProfile> provideProfileProvider;

    private Provider<ProfilePresenter.ResourceProvider> provideResourceProvider;

    private Provider<ConnectionTargetRepository<SituationType>> provideRepositoryProvider;

    private ProfileSubComponentImpl(ProfilePage.ProfileModule module) {
      // A null profile module throws NullPointerException here.
      this.profileModule = Preconditions.checkNotNull(module);
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfilePage.ProfileModule module) {


      // Presenter and profile precede the fragment injector that takes them.
      this.providePresenterProvider = ProfilePage_ProfileModule_ProvidePresenterFactory.create(profileModule);

      this.provideProfileProvider = ProfilePage_ProfileModule_ProvideProfileFactory.create(profileModule);

      this.profileFragmentMembersInjector =
          ProfileFragment_MembersInjector.create(
              providePresenterProvider, provideProfileProvider, provideColorHelperProvider);

      // Resource provider from the module and root context.
      this.provideResourceProvider = ProfilePage_ProfileModule_ProvideResourceProviderFactory.create(profileModule, provideContextProvider);

      // Target repository made by the module from the root profile target store map.
      this.provideRepositoryProvider = ProfilePage_ProfileModule_ProvideRepositoryFactory.create(profileModule, providesProfileTargetStoreMapProvider);

      // Nine providers for the profile presenter, the only screen presenter here that takes both
      // the navigation and conversion trackers.
      this.profilePresenterMembersInjector =
          ProfilePresenter_MembersInjector.create(
              provideProfileProvider,
              provideNavigationTrackerProvider,
              provideUserManagerProvider,
              provideResourceProvider,
              provideConnectionTrackerProvider,
              provideConversionTrackerProvider,
              provideInternetHelperProvider,
              provideHybridOptionsProvider,
              provideRepositoryProvider);
    }

    /**
     * Fills a ProfileFragment.
     */
    @Override
    public void inject(ProfileFragment profileFragment) {
      profileFragmentMembersInjector.injectMembers(profileFragment);
    }

    /**
     * Fills a ProfilePresenter.
     */
    @Override
    public void inject(ProfilePresenter profilePresenter) {
      profilePresenterMembersInjector.injectMembers(profilePresenter);
    }
  }

  /**
   * Upgrade-screen scope. The conversion point, resource provider and progress view are shared:
   * both fragment and presenter are given the same providers for them.
   */
  private final class UpgradeSubComponentImpl implements Purchase.UpgradeSubComponent {
    private MembersInjector<UpgradeFragment> upgradeFragmentMembersInjector;

    private MembersInjector<UpgradePresenter> upgradePresenterMembersInjector;

    private final Purchase.UpgradeModule upgradeModule;

    private Provider<Purchase.Presenter> providePresenterProvider;

    private Provider<ConversionSource> provideConversionPointProvider;

    private Provider<CgProfile> provideProfileProvider;

    private Provider<Purchase.UpgradeResourceProvider> provideUpgradeResourceProvider;

    private Provider<ProgressComponent.View> provideProgressViewProvider;

    private Provider<RevokeComponent.View> provideRevokeViewProvider;

    private Provider<ActionBarComponent.View> provideActionBarViewProvider;

    private Provider<PurchaseEventsComponent.View> providePurchaseEventViewProvider;

    private UpgradeSubComponentImpl(Purchase.UpgradeModule module) {
      // A null upgrade module throws NullPointerException here.
      this.upgradeModule = Preconditions.checkNotNull(module);
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Purchase.UpgradeModule module) {


      // All eight module-based providers are created before either injector, since both injectors
      // pick from them.
      this.providePresenterProvider = Purchase_UpgradeModule_ProvidePresenterFactory.create(upgradeModule);

      // Conversion point from the module; the fragment and presenter read the same provider.
      this.provideConversionPointProvider = Purchase_UpgradeModule_ProvideConversionPointFactory.create(upgradeModule);

      this.provideProfileProvider = Purchase_UpgradeModule_ProvideProfileFactory.create(upgradeModule);

      // Upgrade resource provider from the module and root context.
      this.provideUpgradeResourceProvider = Purchase_UpgradeModule_ProvideUpgradeResourceProviderFactory.create(upgradeModule, provideContextProvider);

      // Progress view provider, also handed to the upgrade presenter, not only the fragment.
      this.provideProgressViewProvider = Purchase_UpgradeModule_ProvideProgressViewFactory.create(upgradeModule);

      this.provideRevokeViewProvider = Purchase_UpgradeModule_ProvideRevokeViewFactory.create(upgradeModule);

      this.provideActionBarViewProvider = Purchase_UpgradeModule_ProvideActionBarViewFactory.create(upgradeModule);

      this.providePurchaseEventViewProvider = Purchase_UpgradeModule_ProvidePurchaseEventViewFactory.create(upgradeModule);

      // Eight module providers for the upgrade fragment.
      this.upgradeFragmentMembersInjector =
          UpgradeFragment_MembersInjector.create(
              providePresenterProvider,
              provideConversionPointProvider,
              provideProfileProvider,
              provideUpgradeResourceProvider,
              provideProgressViewProvider,
              provideRevokeViewProvider,
              provideActionBarViewProvider,
              providePurchaseEventViewProvider);

      // Seven providers for the presenter: root controller, tracker, user manager and app
      // internals, plus the scope's conversion point, resources and progress view.
      this.upgradePresenterMembersInjector =
          UpgradePresenter_MembersInjector.create(
              providePurchaseControllerProvider,
              provideConversionTrackerProvider,
              provideUserManagerProvider,
              provideConversionPointProvider,
              provideAppInternalsProvider,
              provideUpgradeResourceProvider,
              provideProgressViewProvider);
    }

    /**
     * Fills an UpgradeFragment.
     */
    @Override
    public void inject(UpgradeFragment upgradeFragment) {
      upgradeFragmentMembersInjector.injectMembers(upgradeFragment);
    }

    /**
     * Fills an UpgradePresenter.
     */
    @Override
    public void inject(UpgradePresenter upgradePresenter) {
      upgradePresenterMembersInjector.injectMembers(upgradePresenter);
    }
  }

  /**
   * Rate-me widget scope. The view gets its host Fragment and presenter from the module, and the
   * presenter gets root app internals.
   */
  private final class RateMeComponent_SubComponentImpl implements RateMeComponent.SubComponent {
    private MembersInjector<RateMeView> rateMeViewMembersInjector;

    private MembersInjector<RateMePresenter> rateMePresenterMembersInjector;

    private final RateMeComponent.Module module;

    private Provider<Fragment> provideFragmentProvider;

    private Provider<RateMeComponent.Presenter> providePresenterProvider;

    private RateMeComponent_SubComponentImpl(RateMeComponent.Module moduleParam) {
      // A null module throws NullPointerException here.
      this.module = Preconditions.checkNotNull(moduleParam);
      initialize(moduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RateMeComponent.Module moduleParam) {


      // Fragment and presenter providers both come from the caller's module.
      this.provideFragmentProvider = RateMeComponent_Module_ProvideFragmentFactory.create(module);

      this.providePresenterProvider = RateMeComponent_Module_ProvidePresenterFactory.create(module);

      this.rateMeViewMembersInjector =
          RateMeView_MembersInjector.create(provideFragmentProvider, providePresenterProvider);

      // The presenter reads only app internals.
      this.rateMePresenterMembersInjector =
          RateMePresenter_MembersInjector.create(provideAppInternalsProvider);
    }

    /**
     * Fills a RateMeView.
     */
    @Override
    public void inject(RateMeView rateMeView) {
      rateMeViewMembersInjector.injectMembers(rateMeView);
    }

    /**
     * Fills a RateMePresenter.
     */
    @Override
    public void inject(RateMePresenter rateMePresenter) {
      rateMePresenterMembersInjector.injectMembers(rateMePresenter);
    }
  }

  /**
   * Revoke widget scope, wired like the rate-me scope: module fragment and presenter for the view,
   * root app internals for the presenter.
   */
  private final class RevokeComponent_SubComponentImpl implements RevokeComponent.SubComponent {
    private MembersInjector<RevokeView> revokeViewMembersInjector;

    private MembersInjector<RevokePresenter> revokePresenterMembersInjector;

    private final RevokeComponent.Module module;

    private Provider<Fragment> provideFragmentProvider;

    private Provider<RevokeComponent.Presenter> providePresenterProvider;

    private RevokeComponent_SubComponentImpl(RevokeComponent.Module moduleParam) {
      // A null module throws NullPointerException here.
      this.module = Preconditions.checkNotNull(moduleParam);
      initialize(moduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RevokeComponent.Module moduleParam) {


      // Host Fragment from the module.
      this.provideFragmentProvider = RevokeComponent_Module_ProvideFragmentFactory.create(module);

      this.providePresenterProvider = RevokeComponent_Module_ProvidePresenterFactory.create(module);

      this.revokeViewMembersInjector =
          RevokeView_MembersInjector.create(provideFragmentProvider, providePresenterProvider);

      // The presenter reads only app internals.
      this.revokePresenterMembersInjector =
          RevokePresenter_MembersInjector.create(provideAppInternalsProvider);
    }

    /**
     * Fills a RevokeView.
     */
    @Override
    public void inject(RevokeView revokeView) {
      revokeViewMembersInjector.injectMembers(revokeView);
    }

    /**
     * Fills a RevokePresenter.
     */
    @Override
    public void inject(RevokePresenter revokePresenter) {
      revokePresenterMembersInjector.injectMembers(revokePresenter);
    }
  }

  /**
   * Side-menu widget scope. The view gets presenter and host Fragment; the presenter gets a
   * resource provider, a progress view and seven root providers.
   */
  private final class SideMenuComponent_SubComponentImpl
      implements SideMenuComponent.SubComponent {
    private MembersInjector<SideMenuView> sideMenuViewMembersInjector;

    private MembersInjector<SideMenuPresenter> sideMenuPresenterMembersInjector;

    private final SideMenuComponent.Module module;

    private Provider<SideMenuComponent.Presenter> providePresenterProvider;

    private Provider<Fragment> provideFragmentProvider;

    private Provider<SideMenuComponent.SideMenuResourceProvider> provideProvider;

    private Provider<ProgressComponent.View> provideProgressViewProvider;

    private SideMenuComponent_SubComponentImpl(SideMenuComponent.Module moduleParam) {
      // A null module throws NullPointerException here.
      this.module = Preconditions.checkNotNull(moduleParam);
      initialize(moduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SideMenuComponent.Module moduleParam) {


      // Presenter and fragment come first because the view injector takes them.
      this.providePresenterProvider = SideMenuComponent_Module_ProvidePresenterFactory.create(module);

      this.provideFragmentProvider = SideMenuComponent_Module_ProvideFragmentFactory.create(module);

      this.sideMenuViewMembersInjector =
          SideMenuView_MembersInjector.create(providePresenterProvider, provideFragmentProvider);

      // Resource provider from the module and root context.
      this.provideProvider = SideMenuComponent_Module_ProvideProviderFactory.create(module, provideContextProvider);

      // Progress view from the module, injected into the presenter, not the view.
      this.provideProgressViewProvider = SideMenuComponent_Module_ProvideProgressViewFactory.create(module);

      // Nine providers, including both cached controllers, the navigation tracker and the
      // conversion tracker.
      this.sideMenuPresenterMembersInjector =
          SideMenuPresenter_MembersInjector.create(
              provideProvider,
              provideInternetHelperProvider,
              providePurchaseControllerProvider,
              provideConnectionControllerProvider,
              provideLinkFetcherProvider,
              provideNavigationTrackerProvider,
              provideConversionTrackerProvider,
              provideUserManagerProvider,
              provideProgressViewProvider);
    }

    /**
     * Fills a SideMenuView.
     */
    @Override
    public void inject(SideMenuView sideMenuView) {
      sideMenuViewMembersInjector.injectMembers(sideMenuView);
    }

    /**
     * Fills a SideMenuPresenter.
     */
    @Override
    public void inject(SideMenuPresenter sideMenuPresenter) {
      sideMenuPresenterMembersInjector.injectMembers(sideMenuPresenter);
    }
  }

  /**
   * Action-bar widget scope; only the view receives members.
   */
  private final class ActionBarComponent_SubComponentImpl
      implements ActionBarComponent.SubComponent {
    private MembersInjector<ActionBarView> actionBarViewMembersInjector;

    private final ActionBarComponent.Module module;

    private Provider<ActionBarComponent.Presenter> presenterProvider;

    private Provider<Fragment> fragmentProvider;

    private ActionBarComponent_SubComponentImpl(ActionBarComponent.Module moduleParam) {
      // A null module throws NullPointerException here.
      this.module = Preconditions.checkNotNull(moduleParam);
      initialize(moduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ActionBarComponent.Module moduleParam) {


      this.presenterProvider = ActionBarComponent_Module_PresenterFactory.create(module);

      this.fragmentProvider = ActionBarComponent_Module_FragmentFactory.create(module);

      // The view gets its presenter and host Fragment from the module.
      this.actionBarViewMembersInjector =
          ActionBarView_MembersInjector.create(presenterProvider, fragmentProvider);
    }

    /**
     * Fills an ActionBarView.
     */
    @Override
    public void inject(ActionBarView actionBarView) {
      actionBarViewMembersInjector.injectMembers(actionBarView);
    }

    /**
     * No-op injection: calling this sets nothing on the presenter.
     */
    @Override
    public void inject(ActionBarPresenter presenter) {
      MembersInjectors.<ActionBarPresenter>noOp().injectMembers(presenter);
    }
  }

  /**
   * Progress widget scope; the view's only dependency is its host Fragment.
   */
  private final class ProgressComponent_SubComponentImpl
      implements ProgressComponent.SubComponent {
    private MembersInjector<ProgressView> progressViewMembersInjector;

    private final ProgressComponent.Module module;

    private Provider<Fragment> fragmentProvider;

    private ProgressComponent_SubComponentImpl(ProgressComponent.Module moduleParam) {
      // A null module throws NullPointerException here.
      this.module = Preconditions.checkNotNull(moduleParam);
      initialize(moduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProgressComponent.Module moduleParam) {


      this.fragmentProvider = ProgressComponent_Module_FragmentFactory.create(module);

      // Injector with the single fragment provider.
      this.progressViewMembersInjector = ProgressView_MembersInjector.create(fragmentProvider);
    }

    /**
     * Fills a ProgressView.
     */
    @Override
    public void inject(ProgressView progressView) {
      progressViewMembersInjector.injectMembers(progressView);
    }
  }

  /**
   * Purchase-events widget scope. The view gets presenter, host Fragment and a progress view; the
   * presenter gets root conversion tracker and user manager.
   */
  private final class PurchaseEventsComponent_SubComponentImpl
      implements PurchaseEventsComponent.SubComponent {
    private MembersInjector<PurchaseEventView> purchaseEventViewMembersInjector;

    private MembersInjector<PurchaseEventPresenter> purchaseEventPresenterMembersInjector;

    private final PurchaseEventsComponent.Module module;

    private Provider<PurchaseEventsComponent.Presenter> presenterProvider;

    private Provider<Fragment> fragProvider;

    private Provider<ProgressComponent.View> progressViewProvider;

    private PurchaseEventsComponent_SubComponentImpl(PurchaseEventsComponent.Module moduleParam) {
      // A null module throws NullPointerException here.
      this.module = Preconditions.checkNotNull(moduleParam);
      initialize(moduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PurchaseEventsComponent.Module moduleParam) {


      // Three module providers, assigned before the view injector that takes all of them.
      this.presenterProvider = PurchaseEventsComponent_Module_PresenterFactory.create(module);

      this.fragProvider = PurchaseEventsComponent_Module_FragFactory.create(module);

      this.progressViewProvider = PurchaseEventsComponent_Module_ProgressViewFactory.create(module);

      this.purchaseEventViewMembersInjector =
          PurchaseEventView_MembersInjector.create(
              presenterProvider, fragProvider, progressViewProvider);

      // The presenter reads only root providers.
      this.purchaseEventPresenterMembersInjector =
          PurchaseEventPresenter_MembersInjector.create(
              provideConversionTrackerProvider, provideUserManagerProvider);
    }

    /**
     * Fills a PurchaseEventView.
     */
    @Override
    public void inject(PurchaseEventView purchaseEventView) {
      purchaseEventViewMembersInjector.injectMembers(purchaseEventView);
    }

    /**
     * Fills a PurchaseEventPresenter.
     */
    @Override
    public void inject(PurchaseEventPresenter purchaseEventPresenter) {
      purchaseEventPresenterMembersInjector.injectMembers(purchaseEventPresenter);
    }
  }

  /**
   * Tracking scope with a self-made module. Three TrackingClient providers, for Mixpanel,
   * AppsFlyer and Firebase, are built from the root application and shared by the trackers and the
   * super parameter manager.
   */
  private final class TrackingSubComponentImpl implements TrackingSubComponent {
    private MembersInjector<AppTracker> appTrackerMembersInjector;

    private MembersInjector<UITracker> uITrackerMembersInjector;

    private MembersInjector<ConversionTracker> conversionTrackerMembersInjector;

    private MembersInjector<ConnectionTracker> connectionTrackerMembersInjector;

    private MembersInjector<SuperParameterManager> superParameterManagerMembersInjector;

    private final TrackingClient.TrackingClientModule trackingClientModule;

    /**
     * The three client fields share one type, TrackingClient; their names alone tell them apart,
     * so argument order in each injector call decides which client lands in which member.
     */
    private Provider<TrackingClient> provideMixpanelTrackingClientProvider;

    private Provider<TrackingClient> provideAppsFlyerTrackingClientProvider;

    private Provider<TrackingClient> provideFirebaseTrackingClientProvider;

    private TrackingSubComponentImpl() {
      // A new TrackingClientModule per subcomponent.
      this.trackingClientModule = new TrackingClient.TrackingClientModule();
      initialize(trackingClientModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TrackingClient.TrackingClientModule trackingClientModule) {

      // All three clients are created first, because every injector below takes at least two of
      // them.
      this.provideMixpanelTrackingClientProvider = TrackingClient_TrackingClientModule_ProvideMixpanelTrackingClientFactory.create(trackingClientModule, providesApplicationProvider);

      this.provideAppsFlyerTrackingClientProvider = TrackingClient_TrackingClientModule_ProvideAppsFlyerTrackingClientFactory.create(trackingClientModule, providesApplicationProvider);

      this.provideFirebaseTrackingClientProvider = TrackingClient_TrackingClientModule_ProvideFirebaseTrackingClientFactory.create(trackingClientModule, providesApplicationProvider);

      // Seven providers for AppTracker: all three clients, tracking data, app internals, the
      // application and the AppsFlyer conversion listener.
      this.appTrackerMembersInjector =
          AppTracker_MembersInjector.create(
              provideMixpanelTrackingClientProvider,
              provideAppsFlyerTrackingClientProvider,
              provideFirebaseTrackingClientProvider,
              provideTrackingDataProvider,
              provideAppInternalsProvider,
              providesApplicationProvider,
              listenerProvider);

      // UITracker takes the Mixpanel and Firebase clients and the simple statistics repository,
      // but not the AppsFlyer client.
      this.uITrackerMembersInjector =
          UITracker_MembersInjector.create(
              provideMixpanelTrackingClientProvider,
              provideFirebaseTrackingClientProvider,
              provideSimpleStatisticsProvider);

      // ConversionTracker takes all three clients, in Mixpanel, Firebase, AppsFlyer order, plus
      // the context.
      this.conversionTrackerMembersInjector =
          ConversionTracker_MembersInjector.create(
              provideMixpanelTrackingClientProvider,
              provideFirebaseTrackingClientProvider,
              provideAppsFlyerTrackingClientProvider,
              provideContextProvider);

      // ConnectionTracker takes the Mixpanel and Firebase clients and tracking data.
      this.connectionTrackerMembersInjector =
          ConnectionTracker_MembersInjector.create(
              provideMixpanelTrackingClientProvider,
              provideFirebaseTrackingClientProvider,
              provideTrackingDataProvider);

      // SuperParameterManager takes all three clients, in Mixpanel, AppsFlyer, Firebase order.
      this.superParameterManagerMembersInjector =
          SuperParameterManager_MembersInjector.create(
              provideMixpanelTrackingClientProvider,
              provideAppsFlyerTrackingClientProvider,
              provideFirebaseTrackingClientProvider);
    }

    /**
     * Fills an AppTracker.
     */
    @Override
    public void inject(AppTracker appTracker) {
      appTrackerMembersInjector.injectMembers(appTracker);
    }

    /**
     * Fills a UITracker.
     */
    @Override
    public void inject(UITracker uiTracker) {
      uITrackerMembersInjector.injectMembers(uiTracker);
    }

    /**
     * Fills a ConversionTracker.
     */
    @Override
    public void inject(ConversionTracker conversionTracker) {
      conversionTrackerMembersInjector.injectMembers(conversionTracker);
    }

    /**
     * Fills a ConnectionTracker.
     */
    @Override
    public void inject(ConnectionTracker connectionTracker) {
      connectionTrackerMembersInjector.injectMembers(connectionTracker);
    }

    /**
     * Fills a SuperParameterManager.
     */
    @Override
    public void inject(SuperParameterManager superParameterManager) {
      superParameterManagerMembersInjector.injectMembers(superParameterManager);
    }
  }

  /**
   * SDK scope with a self-made module: it provides the Mixpanel, AppsFlyer and Firebase SDK
   * objects to the client wrappers.
   */
  private final class TrackingSDKSubComponentImpl
      implements TrackingClient.TrackingSDKSubComponent {
    private MembersInjector<MixpanelTrackingClient> mixpanelTrackingClientMembersInjector;

    private MembersInjector<AppsFlyerTrackingClient> appsFlyerTrackingClientMembersInjector;

    private MembersInjector<FirebaseTrackingClient> firebaseTrackingClientMembersInjector;

    private final TrackingClient.TrackingSDKModule trackingSDKModule;

    private Provider<MixpanelAPI> provideMixpanelProvider;

    private Provider<AppsFlyerLib> provideAppsFlyerProvider;

    private Provider<FirebaseAnalytics> provideFirebaseProvider;

    private TrackingSDKSubComponentImpl() {
      // A new TrackingSDKModule per subcomponent.
      this.trackingSDKModule = new TrackingClient.TrackingSDKModule();
      initialize(trackingSDKModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TrackingClient.TrackingSDKModule trackingSDKModule) {
      // Each SDK provider is assigned right before the client injector that uses it; the AppsFlyer
      // one needs no root input.
      this.provideAppsFlyerProvider = TrackingClient_TrackingSDKModule_ProvideAppsFlyerFactory.create(trackingSDKModule);

      this.appsFlyerTrackingClientMembersInjector = AppsFlyerTrackingClient_MembersInjector.create(provideAppsFlyerProvider);

      // Mixpanel SDK built from the module and root context.
      this.provideMixpanelProvider = TrackingClient_TrackingSDKModule_ProvideMixpanelFactory.create(trackingSDKModule, provideContextProvider);

      // The Mixpanel client also reads app internals, tracking data and settings from the root.
      this.mixpanelTrackingClientMembersInjector = MixpanelTrackingClient_MembersInjector.create(provideMixpanelProvider, provideAppInternalsProvider, provideTrackingDataProvider, provideSettingsProvider);

      // Firebase SDK built from the module and root context.
      this.provideFirebaseProvider = TrackingClient_TrackingSDKModule_ProvideFirebaseFactory.create(trackingSDKModule, provideContextProvider);

      this.firebaseTrackingClientMembersInjector = FirebaseTrackingClient_MembersInjector.create(provideFirebaseProvider);
    }

    /**
     * Fills the AppsFlyer client.
     */
    @Override
    public void inject(AppsFlyerTrackingClient client) {
      appsFlyerTrackingClientMembersInjector.injectMembers(client);
    }

    /**
     * Fills the Mixpanel client.
     */
    @Override
    public void inject(MixpanelTrackingClient client) {
      mixpanelTrackingClientMembersInjector.injectMembers(client);
    }

    /**
     * Fills the Firebase client.
     */
    @Override
    public void inject(FirebaseTrackingClient client) {
      firebaseTrackingClientMembersInjector.injectMembers(client);
    }
  }

  /**
   * Service-unreachable widget scope, wired like the revoke and rate-me scopes.
   */
  private final class ServiceUnreachableComponent_SubComponentImpl
      implements ServiceUnreachableComponent.SubComponent {
    private MembersInjector<ServiceUnreachableView> serviceUnreachableViewMembersInjector;

    private MembersInjector<ServiceUnreachablePresenter> serviceUnreachablePresenterMembersInjector;

    private final ServiceUnreachableComponent.Module module;

    private Provider<Fragment> provideFragmentProvider;

    private Provider<ServiceUnreachableComponent.Presenter> providePresenterProvider;

    private ServiceUnreachableComponent_SubComponentImpl(
        ServiceUnreachableComponent.Module moduleParam) {
      // A null module throws NullPointerException here.
      this.module = Preconditions.checkNotNull(moduleParam);
      initialize(moduleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ServiceUnreachableComponent.Module moduleParam) {


      // Fragment and presenter from the caller's module.
      this.provideFragmentProvider = ServiceUnreachableComponent_Module_ProvideFragmentFactory.create(module);

      this.providePresenterProvider = ServiceUnreachableComponent_Module_ProvidePresenterFactory.create(module);

      this.serviceUnreachableViewMembersInjector =
          ServiceUnreachableView_MembersInjector.create(
              provideFragmentProvider, providePresenterProvider);

      // The presenter reads only app internals.
      this.serviceUnreachablePresenterMembersInjector =
          ServiceUnreachablePresenter_MembersInjector.create(provideAppInternalsProvider);
    }

    /**
     * Fills a ServiceUnreachableView.
     */
    @Override
    public void inject(ServiceUnreachableView view) {
      serviceUnreachableViewMembersInjector.injectMembers(view);
    }

    /**
     * Fills a ServiceUnreachablePresenter.
     */
    @Override
    public void inject(ServiceUnreachablePresenter presenter) {
      serviceUnreachablePresenterMembersInjector.injectMembers(presenter);
    }
  }

  /**
   * Outdated-screen scope with a self-made module; only the fragment receives members.
   */
  private final class OutdatedScreen_SubComponentImpl implements OutdatedScreen.SubComponent {
    private MembersInjector<OutdatedFragment> outdatedFragmentMembersInjector;

    private final OutdatedScreen.Module module;

    private Provider<OutdatedScreen.Presenter> providePresenterProvider;

    private OutdatedScreen_SubComponentImpl() {
      // A new OutdatedScreen.Module per subcomponent.
      this.module = new OutdatedScreen.Module();
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final OutdatedScreen.Module module) {


      this.providePresenterProvider = OutdatedScreen_Module_ProvidePresenterFactory.create(module);

      // The fragment's single dependency is its presenter.
      this.outdatedFragmentMembersInjector = OutdatedFragment_MembersInjector.create(providePresenterProvider);
    }

    /**
     * Fills an OutdatedFragment.
     */
    @Override
    public void inject(OutdatedFragment fragment) {
      outdatedFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * No-op injection: calling this sets nothing on the presenter.
     */
    @Override
    public void inject(OutdatedPresenter presenter) {
      MembersInjectors.<OutdatedPresenter>noOp().injectMembers(presenter);
    }
  }

  /**
   * Collects the seven modules before construction. Setters reject null with NullPointerException
   * and return the builder for chaining; build validates the required modules and fills in
   * defaults.
   */
  public static final class Builder {
    private ApiObjectsModule apiObjectsModule;

    private AppModule appModule;

    private ControllerModule controllerModule;

    private HelperModule helperModule;

    private NetworkModule networkModule;

    private RepositoriesModule repositoriesModule;

    private TrackingModule trackingModule;

    /**
     * Private so callers start from DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Checks the three required modules in order (app, controller, tracking) and fails on the
     * first one missing. For example, with only appModule set, it throws IllegalStateException
     * with "de.quavera.dravelio.control.ControllerModule must be set" and never reaches the
     * tracking check.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (controllerModule == null) {
        throw new IllegalStateException(ControllerModule.class.getCanonicalName() + " must be set");
      }
      if (trackingModule == null) {
        throw new IllegalStateException(TrackingModule.class.getCanonicalName() + " must be set");
      }
      // Optional modules get a no-argument instance when unset. A builder given only the three
      // required modules therefore ends with new repositories, helper, API-objects and network
      // modules.
      if (repositoriesModule == null) {
        this.repositoriesModule = new RepositoriesModule();
      }
      if (helperModule == null) {
        this.helperModule = new HelperModule();
      }
      if (apiObjectsModule == null) {
        this.apiObjectsModule = new ApiObjectsModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Each call makes a separate component, with its own DoubleCheck caches, from the builder's
      // current modules.
      return new DaggerAppComponent(this);
    }

    /**
     * Optional; replaces the default API objects module.
     */
    public Builder apiObjectsModule(ApiObjectsModule apiObjectsModule) {
      this.apiObjectsModule = Preconditions.checkNotNull(apiObjectsModule);
      return this;
    }

    /**
     * Required before build; the application and context providers come from it.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional; replaces the default network module used for the request queue.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Optional; replaces the default helper module.
     */
    public Builder helperModule(HelperModule helperModule) {
      this.helperModule = Preconditions.checkNotNull(helperModule);
      return this;
    }

    /**
     * Optional; replaces the default repositories module.
     */
    public Builder repositoriesModule(RepositoriesModule repositoriesModule) {
      this.repositoriesModule = Preconditions.checkNotNull(repositoriesModule);
      return this;
    }

    /**
     * Required before build; both controllers, the user manager and the VPN wiring come from it.
     */
    public Builder controllerModule(ControllerModule controllerModule) {
      this.controllerModule = Preconditions.checkNotNull(controllerModule);
      return this;
    }

    /**
     * Required before build; the trackers and the AppsFlyer listener come from it.
     */
    public Builder trackingModule(TrackingModule trackingModule) {
      this.trackingModule = Preconditions.checkNotNull(trackingModule);
      return this;
    }
  }
}
