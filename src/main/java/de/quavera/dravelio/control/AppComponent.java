/*
 * Dagger component at the root of the app's object graph. It combines seven modules and injects
 * fields into the app, the connection activity and three controllers. It also creates the
 * subcomponents that each screen and view component uses. Bindings scoped @Singleton, such as the
 * API communicator, live once per instance of this component, so the app must build it once and
 * share it, which DraveLioApplication does through getAppComponent.
 */
package de.quavera.dravelio.control;

import dagger.Component;

import de.quavera.dravelio.data.RepositoriesModule;
import de.quavera.dravelio.tracking.TrackingModule;
import de.quavera.dravelio.tracking.TrackingSubComponent;
import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.utils.HelperModule;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent;
import de.quavera.dravelio.view.components.rateme.RateMeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;
import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.connection.ConnectionActivity;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.connection.slides.SlidesModule;
import de.quavera.dravelio.view.connection.slides.SlidesSubComponent;
import de.quavera.dravelio.view.countdown.CountdownScreen;
import de.quavera.dravelio.view.expired.ExpiredScreen;
import de.quavera.dravelio.view.home.HomeScreen;
import de.quavera.dravelio.view.home.profiles.ProfilePage;
import de.quavera.dravelio.view.launch.LaunchScreen;
import de.quavera.dravelio.view.login.LoginScreen;
import de.quavera.dravelio.view.options.OptionsScreen;
import de.quavera.dravelio.view.outdated.OutdatedScreen;
import de.quavera.dravelio.view.settings.SettingsScreen;
import de.quavera.dravelio.view.settings.hotspots.HotspotsScreen;
import de.quavera.dravelio.view.upgrade.Purchase;
import de.quavera.dravelio.view.welcome.WelcomeScreen;

import javax.inject.Singleton;

/**
 * Every module listed here contributes bindings; a type bound twice across them, or needed by an
 * injected class but bound by none, fails the build.
 */
@Singleton
@Component(modules = {AppModule.class,
        NetworkModule.class,
        HelperModule.class,
        RepositoriesModule.class,
        ControllerModule.class,
        ApiObjectsModule.class,
        TrackingModule.class})
public interface AppComponent {

    // Members-injection methods fill the @Inject fields of objects that Dagger did not construct;
    // for CgApp this runs CgApp_MembersInjector.
    void inject(CgApp app);

    void inject(ConnectionActivity connectionActivity);

    void inject(PurchaseController purchaseController);

    void inject(UserManager userManager);

    void inject(ConnectionController connectionController);

    // Subcomponent factories without arguments let Dagger build their modules itself; each call
    // returns a new subcomponent that sees every binding of this component.
    TrackingClient.TrackingSDKSubComponent newTrackingSDKSubComponent();

    HomeScreen.HomeScreenSubComponent newHomeScreenSubComponent();

    @Singleton
    Purchase.UpgradeSubComponent newUpgradeSubComponent(Purchase.UpgradeModule upgradeModule);

    LoginScreen.SubComponent newLoginSubComponent();

    SettingsScreen.SettingsSubComponent newSettingsSubComponent();

    // Factories that take a module need the caller to build that module instance first, so the
    // values it holds reach the subcomponent's bindings.
    OptionsScreen.OptionsSubComponent newOptionsSubComponent(OptionsScreen.OptionsModule optionsModule);

    WelcomeScreen.WelcomeSubComponent newWelcomeSubComponent();

    VpnConnection.ConnectionSubComponent newConnectionSubComponent(VpnConnection.ConnectionModule connectionModule);

    ExpiredScreen.ExpiredSubComponent newExpiredSubComponent();

    LaunchScreen.LaunchScreenSubComponent newLaunchScreenSubComponent(LaunchScreen.LaunchModule launchModule);

    ProfilePage.ProfileSubComponent newProfileComponent(ProfilePage.ProfileModule profileModule);

    CountdownScreen.CountdownSubComponent newCountdownSubComponent();

    OutdatedScreen.SubComponent newOutdatedSubComponent();

    SideMenuComponent.SubComponent newSideMenuSubComponent(SideMenuComponent.Module sideMenuModule);

    ProgressComponent.SubComponent newProgressSubComponent(ProgressComponent.Module progressModule);

    RevokeComponent.SubComponent newRevokeSubComponent(RevokeComponent.Module revokeModule);

    ServiceUnreachableComponent.SubComponent newServiceUnreachableSubComponent(ServiceUnreachableComponent.Module serviceUnreachableModule);

    PurchaseEventsComponent.SubComponent newPurchaseEventsSubComponent(PurchaseEventsComponent.Module purchaseEventsModule);

    RateMeComponent.SubComponent newRateMeSubComponent(RateMeComponent.Module rateMeModule);

    HotspotsScreen.HotspotsSubComponent newHotspotsSubComponent();

    // This subcomponent is a top-level type rather than one nested in its screen, but it is
    // created the same way, from a module the caller builds.
    SlidesSubComponent newSlidesSubComponent(SlidesModule module);

    TrackingSubComponent newTrackingSubComponent();

    ActionBarComponent.SubComponent newActionBarSubComponent(ActionBarComponent.Module actionBarModule);
}
