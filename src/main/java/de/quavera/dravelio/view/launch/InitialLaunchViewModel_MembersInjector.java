/*
 * Six static setters, each assigning one dependency to the matching field of the given
 * InitialLaunchViewModel. They touch separate fields, so calling order does not matter, but each
 * field stays null until its setter has run; a null instance throws NullPointerException.
 */
package de.quavera.dravelio.view.launch;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.iterable.IterableRepository;
import de.quavera.dravelio.kibana.KibanaClient;

public final class InitialLaunchViewModel_MembersInjector {

    public static void injectTracker(InitialLaunchViewModel instance, ITrackingManager tracker) {
        instance.tracker = tracker;
    }

    /**
     * Each setter overwrites any value already in the field, so a second call replaces the first.
     */
    public static void injectTelemetryRepository(InitialLaunchViewModel instance, TelemetryRepository telemetryRepository) {
        instance.telemetryRepository = telemetryRepository;
    }

    public static void injectAppsFlyerRepository(InitialLaunchViewModel instance, AppsFlyerRepository appsFlyerRepository) {
        instance.appsFlyerRepository = appsFlyerRepository;
    }

    public static void injectLogger(InitialLaunchViewModel instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectIterable(InitialLaunchViewModel instance, IterableRepository iterable) {
        instance.iterable = iterable;
    }

    public static void injectKibana(InitialLaunchViewModel instance, KibanaClient kibana) {
        instance.kibana = kibana;
    }
}
