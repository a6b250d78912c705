/*
 * Dagger module that builds controller-layer objects: user and purchase managers, billing client
 * creation, ping and server-selection helpers, the OpenVPN client with its status listener, the
 * connection controller and listener, the legacy hotspot manager and the API manager. Several
 * providers cast the Application to DraveLioApplication and use its AppComponent to inject an
 * object created here, so that component must already exist when they run. Four fields memoize
 * objects per module instance, so their providers return the first object built on every later
 * call.
 */
package de.quavera.dravelio.control.manager;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.BillingClient;

import dagger.Provides;

import de.quavera.dravelio.control.HotspotManager_old;
import de.quavera.dravelio.control.application.AppComponent;
import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.application.ConnectionActionListener;
import de.quavera.dravelio.control.listeners.ProgressListener;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.tracking.VpnStatusTrackingListener;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.destinationselector.ServerCandidateSelectorImplV4;
import de.quavera.netutils.pinger2.PingManager;
import de.quavera.openvpn.client.OpenVPNClient;
import de.quavera.openvpn.client.OpenVPNClientImpl;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

@dagger.Module
public class ControllerModule {
    /**
     * Each memo field starts null and is set by the first call of its provider, which returns that
     * same object on every later call.
     */
    private ConnectionController mConnectionController;
    private ConnectionController.Listener mConnectionListener;
    private OpenVPNConnectionStatusListener mOpenVPNListener;
    private PurchaseManager mPurchaseManager;

    @Provides
    @Singleton
    UserManager provideUserManager(Application app) {
        // Unlike the memoized providers, each call here builds and injects a new UserManagerImpl.
        UserManagerImpl manager = new UserManagerImpl();
        // The cast requires the Application to implement DraveLioApplication; any other
        // Application throws a ClassCastException.
        ApplicationContract.DraveLioApplication application = (ApplicationContract.DraveLioApplication) app;
        application.getAppComponent().inject(manager);
        return manager;
    }

    @Provides
    PurchaseManager.BillingClientProvider billingClientProvider(Context context) {
        // Each call of the returned provider builds a new BillingClient for the captured Context,
        // with the given listener set as its purchases listener.
        return listener -> BillingClient.newBuilder(context).setListener(listener).build();
    }

    @Provides
    ProgressListener<PurchaseManager.Progress> progressListener() {
        // A no-op listener that ignores every progress update.
        return progress -> {};
    }

    @Provides
    @Singleton
    PurchaseManager providePurchaseController_v2(Application app) {
        // Injection happens only on first creation, so a cached PurchaseManager is never
        // re-injected.
        if(mPurchaseManager == null) {
            mPurchaseManager = new PurchaseManager();
            ApplicationContract.DraveLioApplication application = (ApplicationContract.DraveLioApplication) app;
            application.getAppComponent().inject(mPurchaseManager);
        }
        return mPurchaseManager;
    }

    @Provides
    ExecutorService provideService() {
        // Unscoped, so each request receives its own new cached thread pool.
        return Executors.newCachedThreadPool();
    }


    @Provides
    PingManager providePingManager(ExecutorService service) {
        return PingManager.createPingManager(service);
    }

    @Provides
    Random provideRandom() {
        // Seeded from SecureRandom, so each provided Random starts a different sequence.
        return new Random(new SecureRandom().nextLong());
    }

    @Provides
    ServerCandidateSelector provideServerCandidateSelector(Random random, ExecutorService service, PingManager pingManager) {
        return new ServerCandidateSelectorImplV4(random, service, pingManager);
    }

    @Provides
    @Singleton
    OpenVPNConnectionStatusListener openVPNListener(StatisticsRepository statisticsStore, VpnConnection.Tracker connectionTracker) {
        // The first call fixes the statistics store and tracker, and arguments passed on later
        // calls are ignored.
        if(mOpenVPNListener == null) {
            mOpenVPNListener = new VpnStatusTrackingListener(statisticsStore, connectionTracker);
        }
        return mOpenVPNListener;
    }

    @Provides
    @Singleton
    OpenVPNClient provideVpnClient(Context context, PingManager pingManager, ServerCandidateSelector candidateSelector, OpenVPNConnectionStatusListener listener) {
        OpenVPNClient client = OpenVPNClientImpl.setupGlobalOpenVPNClient(context, pingManager, candidateSelector);
        // The listener is registered on the client before the client is returned, so status events
        // reach the tracking listener from the start.
        client.addOpenVPNConnectionStatusListener(listener);
        return client;
    }

    @Provides
    @Singleton
    ConnectionController provideConnectionController(Application application) {
        // The AppComponent is looked up and the cast performed on every call, even when the cached
        // controller is returned.
        AppComponent ac = ((ApplicationContract.DraveLioApplication)application).getAppComponent();
        if(mConnectionController == null) {
            mConnectionController = new ConnectionController();
            ac.inject(mConnectionController);
        }
        return mConnectionController;
    }

    @Provides
    @Singleton
    ConnectionController.Listener provideListener(Application app) {
        // The listener is stored in the field only after injection completes.
        if (mConnectionListener == null) {
            ConnectionActionListener listener = new ConnectionActionListener();
            ApplicationContract.DraveLioApplication application = (ApplicationContract.DraveLioApplication) app;
            application.getAppComponent().inject(listener);
            mConnectionListener = listener;
        }
        return mConnectionListener;
    }

    @Provides
    @Singleton
    HotspotManager_old oldManager(Application app) {
        HotspotManager_old manager = new HotspotManager_old();
        ApplicationContract.DraveLioApplication application = (ApplicationContract.DraveLioApplication) app;
        // Injection goes through the legacy hotspot subcomponent created from the AppComponent,
        // not through the AppComponent itself.
        application.getAppComponent().newLegacyHotspotComponent().inject(manager);
        return manager;
    }

    @Provides
    ApiManager api(Application app) {
        // Unscoped, so each request yields a new, injected ApiManagerV1 exposed as ApiManager.
        ApiManagerV1 api = new ApiManagerV1();
        ApplicationContract.DraveLioApplication application = (ApplicationContract.DraveLioApplication) app;
        application.getAppComponent().inject(api);
        return api;
    }

}
