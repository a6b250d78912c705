/*
 * Dagger module that builds the controller-layer singletons and wires them together: user,
 * billing, tracking, notification, shortcut and connection helpers, and the VPN manager. Most
 * providers either pass their parameters straight to a constructor, or create an object with no
 * arguments and then call appComponent.inject on it so its fields are filled by the component held
 * by the CgApp application. The VPN path runs from the user manager and tracking objects into the
 * client data retriever, then into the VPN manager, which the connection checker in turn depends
 * on. Because the VPN manager itself needs the user manager, the link back from user manager to
 * VPN manager is set by a call after construction rather than through a provider parameter.
 */
package de.quavera.dravelio.control

import android.app.Application
import android.content.Context

import com.dravelio.logging.Logger

import dravelio.cgapi2.control.IApi2Manager
import dravelio.vpnmanager.control.tracking.ConnectionFailTrackerImpl
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.control.vpnmanager.VpnManager3Impl
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient
import dravelio.vpnmanager.control.vpnservice.VpnManagerClientImpl

import dagger.Module
import dagger.Provides

import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.billing2.Billing2ManagerImpl
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.connectioncheck.ConnectionChecker
import de.quavera.dravelio.control.connectioncheck.IConnectionChecker
import de.quavera.dravelio.control.crm.CrmManagerImpl
import de.quavera.dravelio.control.crm.ICrmManager
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.control.notification.NotificationCenter
import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.control.shortcut.ShortcutManager
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.control.user2.UserManager2
import de.quavera.dravelio.control.vpn3.ClientDataRetrieverImpl
import de.quavera.dravelio.control.wifi.HotspotProtectionManager
import de.quavera.dravelio.control.wifi.IHotspotManager
import de.quavera.dravelio.control.work.CgWorkManager
import de.quavera.dravelio.experiments.AppFunnelExperimentManager
import de.quavera.dravelio.experiments.Experiments
import de.quavera.dravelio.iterable.IterableRepository
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository
import de.quavera.dravelio.repositories.contracts.CertificatesRepository
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.repositories.contracts.UserRepository2
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.tracking.TrackingDataAggregator
import de.quavera.dravelio.tracking.TrackingDataAggregatorImpl
import de.quavera.dravelio.tracking.TrackingManager
import de.quavera.dravelio.widget.WidgetManager
import de.quavera.iclasses.IServiceNotificationManager
import de.quavera.iclasses.ServiceNotificationManagerImpl

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Module
class ControllerModule {

    /**
     * Scoped as a singleton, so every consumer, including the client data retriever and the work
     * manager, shares one instance; for the concrete UserManager2 its VPN manager is attached
     * later in vpnManager3, not here.
     */
    @Provides
    @Singleton
    internal fun provideUserManager2(
        logger: Logger,
        app: Application,
        api2: IApi2Manager,
        apiRepository: ApiRepository,
        userRepository: UserRepository2,
        shortcutManager: IShortcutManager
    ): IUserManager2 {
        return UserManager2(logger, app, api2, apiRepository, userRepository, shortcutManager)
    }

    @Provides
    @Singleton
    internal fun provideBilling(app: Application, logger: Logger): IBilling2Manager {
        return Billing2ManagerImpl(app, logger)
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones, so there is no fixed upper
     * bound on concurrent tasks; one pool is shared by every injector of ExecutorService.
     */
    @Provides
    @Singleton
    internal fun provideService(): ExecutorService {
        return Executors.newCachedThreadPool()
    }

    /**
     * Gathers the repositories, tracking objects and user manager the VPN layer reads from; the
     * same instance goes both to the connection fail tracker and to vpnManager3.
     */
    @Provides
    @Singleton
    internal fun clientDataRetriever(
        context: Context,
        userManager2: IUserManager2,
        trackingManager: ITrackingManager,
        apiRepository: ApiRepository,
        settingsRepository: SettingsRepository,
        dipRepository: DedicatedIpInfoRepository,
        certificatesRepository: CertificatesRepository,
        appSplitTunnelRepository: AppSplitTunnelRepository,
        targetSelectionRepository: TargetSelectionRepository,
        telemetryRepository: TelemetryRepository,
        trackingDataAggregator: TrackingDataAggregator,
        logger: Logger) : IVpnManager3.IClientDataRetriever {
        return ClientDataRetrieverImpl(
                context,
                userManager2,
                trackingManager,
                apiRepository,
                settingsRepository,
                dipRepository,
                certificatesRepository,
                appSplitTunnelRepository,
                targetSelectionRepository,
                telemetryRepository,
                trackingDataAggregator,
                logger)
    }

    @Provides
    @Singleton
    fun serviceNotificationManager(app: Application, logger: Logger): IServiceNotificationManager {
        return ServiceNotificationManagerImpl(app, logger)
    }

    @Provides
    @Singleton
    fun vpnClient(app: Application): IVpnManagerClient {
        return VpnManagerClientImpl(app)
    }

    /**
     * Shares the single client data retriever with the VPN manager, so both read the same client
     * state.
     */
    @Provides
    @Singleton
    fun connectionFailTracker(app: Application, api2: IApi2Manager, clientDataRetriever: IVpnManager3.IClientDataRetriever): IConnectionFailTracker {
        return ConnectionFailTrackerImpl(app, api2, clientDataRetriever, "DraveLio Android 8.0.0.323")
    }

    /**
     * Not scoped, so each injection site calls newSession() and gets its own session; vpnManager3
     * is a singleton, so the VPN manager receives exactly one session for the component's
     * lifetime.
     */
    @ConnectionFailTrackerActiveSession
    @Provides
    fun connectionFailTrackingSession(connectionFailTracker: IConnectionFailTracker): IConnectionFailTracker.Session {
        return connectionFailTracker.newSession()
    }

    @Provides
    @Singleton
    internal fun vpnManager3(
            app: Application,
            api2 : IApi2Manager,
            logger: Logger,
            vpnClient: IVpnManagerClient,
            @ConnectionFailTrackerActiveSession trackingSession: IConnectionFailTracker.Session,
            clientDataRetriever: IVpnManager3.IClientDataRetriever,
            userManager: IUserManager2) : IVpnManager3 {
        // The event callback below is created before the manager exists, so it reaches the manager
        // through this reference, which is filled in only after the constructor returns.
        val atomicVpnManager = AtomicReference<VpnManager3Impl>()
        // If the constructor already emits an event, the reference is still empty, the null check
        // fails and the session is not cleared for that event.
        val vpnManager = VpnManager3Impl(
                app, logger, clientDataRetriever, vpnClient, api2, trackingSession, {
                    // type 21 clears the current session
                    if(atomicVpnManager.get() != null && it.type == 21){
                        atomicVpnManager.get().clearSession()
                    }
                }) {

                }
        // From here on, events of that type call clearSession() on this same instance.
        atomicVpnManager.set(vpnManager)
        // Only the concrete UserManager2 gets the back link; any other IUserManager2
        // implementation is left without a VPN manager. Setting it here avoids a provider cycle,
        // since this provider already depends on the user manager.
        if(userManager is UserManager2){
            userManager.setVpnManager(vpnManager)
        }
        return vpnManager
    }

    @Provides
    @Singleton
    fun getNotificationCenter(app: Application): INotificationCenter {
        // Created without arguments and then member-injected by the application's component; the
        // cast to CgApp throws ClassCastException if the Application is any other type. The
        // hotspot, widget, tracking, aggregator, shortcut and connection checker providers follow
        // the same pattern.
        val notificationCenter = NotificationCenter()
        (app as CgApp).appComponent.inject(notificationCenter)
        return notificationCenter
    }

    @Provides
    @Singleton
    internal fun provideHotspotManager(app : Application) : IHotspotManager {
        val manager: HotspotProtectionManager = HotspotProtectionManager()
        (app as CgApp).appComponent.inject(manager)
        return manager
    }

    @Provides
    @Singleton
    internal fun widgetManager(app: Application): WidgetManager {
        val widgetManager = WidgetManager()
        (app as CgApp).appComponent.inject(widgetManager)
        return widgetManager
    }

    @Provides
    @Singleton
    internal fun trackingManager(app: Application): ITrackingManager {
        val trackingManager = TrackingManager()
        (app as CgApp).appComponent.inject(trackingManager)
        return trackingManager
    }

    @Provides
    @Singleton
    internal fun provideTrackingDataAggregator(app: Application): TrackingDataAggregator {
        val trackingDataAggregator = TrackingDataAggregatorImpl()
        (app as CgApp).appComponent.inject(trackingDataAggregator)
        return trackingDataAggregator
    }

    @Provides
    @Singleton
    internal fun provideShortcutManager(app: Application): IShortcutManager {
        val shortcutManager = ShortcutManager()
        (app as CgApp).appComponent.inject(shortcutManager)
        // init() runs after injection, so any injected fields it reads are already set when it
        // starts.
        shortcutManager.init()
        return shortcutManager
    }

    @Provides
    @Singleton
    internal fun provideConnectionChecker(
        app : Application,
        logger: Logger,
        @ConnectionCheckerNewClient newClient: OkHttpClient,
        @ConnectionCheckerFallbackClient fallbackClient: OkHttpClient,
        settingsRepository: SettingsRepository,
        targetSelectionRepository: TargetSelectionRepository,
        vpnManager: IVpnManager3) : IConnectionChecker {
        // Gets some dependencies through the constructor and the rest by member injection right
        // after; it depends on the VPN manager, so building it also builds the whole VPN chain
        // above.
        val connectionChecker = ConnectionChecker(app, logger, newClient, fallbackClient, settingsRepository, targetSelectionRepository, vpnManager)
        (app as CgApp).appComponent.inject(connectionChecker)
        return connectionChecker
    }

    @Provides
    @Singleton
    fun provideCrmManager(
        context: Context,
        settings: SettingsRepository,
        @ConnectionCheckerNewClient normalClient: OkHttpClient,
        @ConnectionCheckerFallbackClient domainFrontingClient: OkHttpClient,
        logger: Logger
    ): ICrmManager {
        // Reuses the two connection-checker HTTP clients under different parameter names; setup()
        // is called before the instance is handed out, so no consumer receives a manager that has
        // not been set up.
        val crmManager = CrmManagerImpl(context, settings, normalClient, domainFrontingClient, logger)
        crmManager.setup()
        return crmManager
    }

    @Provides
    @Singleton
    fun provideKibanaClient(settingsRepository: SettingsRepository, logger: Logger): KibanaClient {
        return KibanaClient(settingsRepository, logger)
    }

    @Provides
    @Singleton
    fun provideIterableRepository(settingsRepository: SettingsRepository, logger: Logger): IterableRepository {
        return IterableRepository(settingsRepository, logger)
    }

    @Provides
    @Singleton
    fun provideCgWorkManager(userManager2: IUserManager2): CgWorkManager {
        return CgWorkManager(userManager2)
    }

    /**
     * Both experiment holders are plain singletons with no dependencies, so one instance of each
     * is shared across the component.
     */
    @Provides
    @Singleton
    fun provideExperiments(): Experiments {
        return Experiments()
    }

    @Provides
    @Singleton
    fun provideAppFunnelExperimentManager(): AppFunnelExperimentManager {
        return AppFunnelExperimentManager()
    }
}
