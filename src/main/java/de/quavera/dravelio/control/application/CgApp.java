package de.quavera.dravelio.control.application;

import android.app.Application;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.ShakeHelper;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.implementation.ApiStore;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Inject;

/**
 * The application: builds the app-wide Dagger component, injects itself from it and starts the
 * managers the app runs on. The component is assigned before the injection, because the
 * providers of the notification center, hotspot manager, tracking and shortcut managers inject
 * their own instances through {@link #getAppComponent()}.
 */
public class CgApp extends Application implements ApplicationContract.DraveLioApplication {

    public static final String TAG = "CgApp";

    private AppComponent appComponent;

    /**
     * Push token sent with purchase recovery; empty while none is known.
     */
    private String fcmPushToken = "";

    @Inject
    IApi2Manager apiManager;

    @Inject
    SettingsRepository settingsStore;

    @Inject
    Logger logger;

    @Inject
    Application.ActivityLifecycleCallbacks callbacks;

    @Inject
    INotificationCenter notificationCenter;

    @Inject
    Thread.UncaughtExceptionHandler exceptionHandler;

    @Inject
    ITrackingManager tracker;

    @Inject
    IHotspotManager hotspotProtectionManager;

    @Inject
    Gson gson;

    @Inject
    CountryHelper countryHelper;

    @Inject
    SettingsRepository repository;

    @Inject
    TargetSelectionRepository targetSelectionRepository;

    @Inject
    IShortcutManager shortcutManager;

    @Inject
    ShakeHelper shakeHelper;

    @Inject
    IVpnManager3 vpnManager;

    @Inject
    IConnectionFailTracker.Session connectionFailTrackingSession;

    @Inject
    ApiRepository apiRepository;

    @Override
    public void onCreate() {
        // The platform requires super.onCreate to run before anything else here.
        super.onCreate();
        // The component must exist before inject, because providers injected below reach back for
        // it through getAppComponent.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.inject(this);

        // The handler is installed before the managers start, so a crash during their setup
        // reaches it.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        registerActivityLifecycleCallbacks(callbacks);

        // Nothing else hands the API manager its hosts; every request is built from them.
        apiManager.setAuthorities(settingsStore.getHostApiV1(), settingsStore.getHostApiV2(),
                settingsStore.getHostApiV2(), settingsStore.getHostApiPayment(),
                settingsStore.getHostDipApi(), "");
        // The API status store fetches through the API manager; nothing else hands it on.
        ((ApiStore) apiRepository).setApi(apiManager);

        // These start after the API manager has its hosts, so any request made during their setup
        // is built from them.
        tracker.initialize(this);
        notificationCenter.setup();
        hotspotProtectionManager.setup();
        vpnManager.initialize();
        shakeHelper.init();
    }

    @Override
    public AppComponent getAppComponent() {
        // Null until onCreate has built the component.
        return appComponent;
    }

    public String getFcmPushToken() {
        return fcmPushToken;
    }
}
