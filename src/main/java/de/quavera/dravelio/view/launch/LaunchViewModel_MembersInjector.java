/*
 * Eighteen static setters, each assigning one dependency to the matching field of the given
 * LaunchViewModel: an Android Context, repositories for API, settings, telemetry, app internals
 * and experiment settings, user, billing, notification, API and work managers, tracking helpers,
 * time and version helpers, an experiments object and a logger. Each touches only its own field,
 * so the setters are independent of one another and a later call replaces an earlier value. A null
 * instance throws NullPointerException, while null dependencies are stored without a check.
 */
package de.quavera.dravelio.view.launch;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.helper.VersionHelper;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository;
import de.quavera.dravelio.experiments.Experiments;
import de.quavera.dravelio.control.work.CgWorkManager;

public final class LaunchViewModel_MembersInjector {

    /**
     * The Context is the only Android framework type among these dependencies; the rest are
     * app-level interfaces, repositories and helpers.
     */
    public static void injectContext(LaunchViewModel instance, Context context) {
        instance.context = context;
    }

    public static void injectApiRepository(LaunchViewModel instance,
                                           ApiRepository apiRepository) {
        instance.apiRepository = apiRepository;
    }

    public static void injectUserManager(LaunchViewModel instance,
                                         IUserManager2 userManager) {
        instance.userManager = userManager;
    }

    public static void injectBillingManager(LaunchViewModel instance,
                                            IBilling2Manager billingManager) {
        instance.billingManager = billingManager;
    }

    /**
     * The tracker and the dataAggregator both come from the tracking package but are filled by
     * separate setters, so setting one leaves the other untouched.
     */
    public static void injectTracker(LaunchViewModel instance,
                                     ITrackingManager tracker) {
        instance.tracker = tracker;
    }

    public static void injectTimeHelper(LaunchViewModel instance,
                                        TimeHelper timeHelper) {
        instance.timeHelper = timeHelper;
    }

    public static void injectNotificationCenter(LaunchViewModel instance,
                                                INotificationCenter notificationCenter) {
        instance.notificationCenter = notificationCenter;
    }

    public static void injectLogger(LaunchViewModel instance,
                                    Logger logger) {
        instance.logger = logger;
    }

    public static void injectVersionHelper(LaunchViewModel instance,
                                           VersionHelper versionHelper) {
        instance.versionHelper = versionHelper;
    }

    public static void injectTelemetryRepository(LaunchViewModel instance,
                                                 TelemetryRepository telemetryRepository) {
        instance.telemetryRepository = telemetryRepository;
    }

    public static void injectAppInternalsRepository(LaunchViewModel instance,
                                                    AppInternalsRepository appInternalsRepository) {
        instance.appInternalsRepository = appInternalsRepository;
    }

    public static void injectAppsFlyerRepository(LaunchViewModel instance,
                                                 AppsFlyerRepository appsFlyerRepository) {
        instance.appsFlyerRepository = appsFlyerRepository;
    }

    public static void injectSettingsRepository(LaunchViewModel instance,
                                                SettingsRepository settingsRepository) {
        instance.settingsRepository = settingsRepository;
    }

    public static void injectDataAggregator(LaunchViewModel instance,
                                            TrackingDataAggregator dataAggregator) {
        instance.dataAggregator = dataAggregator;
    }

    /**
     * apiManager and apiRepository are distinct fields of different types, each with its own
     * setter.
     */
    public static void injectApiManager(LaunchViewModel instance, IApi2Manager apiManager) {
        instance.apiManager = apiManager;
    }

    /**
     * experimentsSettingsRepository and experiments are two separate dependencies; the view model
     * receives both and neither setter fills the other.
     */
    public static void injectExperimentsSettingsRepository(LaunchViewModel instance, ExperimentsSettingsRepository experimentsSettingsRepository) {
        instance.experimentsSettingsRepository = experimentsSettingsRepository;
    }

    public static void injectExperiments(LaunchViewModel instance, Experiments experiments) {
        instance.experiments = experiments;
    }

    /**
     * CgWorkManager is the same type injected into LoginViewModel, so both view models can share
     * one instance if the caller passes the same object.
     */
    public static void injectCgWorkManager(LaunchViewModel instance, CgWorkManager cgWorkManager) {
        instance.cgWorkManager = cgWorkManager;
    }
}
