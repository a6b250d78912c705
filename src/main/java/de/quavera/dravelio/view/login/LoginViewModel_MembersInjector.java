/*
 * Eight static setters, each assigning one dependency to the matching field of the given
 * LoginViewModel. Each writes only its own field and reads nothing, so they can run in any order
 * and a repeated call overwrites the earlier value; a null instance throws NullPointerException.
 */
package de.quavera.dravelio.view.login;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.control.work.CgWorkManager;
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository;

public final class LoginViewModel_MembersInjector {

    public static void injectContext(LoginViewModel instance, Context context) {
        instance.context = context;
    }

    public static void injectUserManager(LoginViewModel instance,
                                      IUserManager2 userManager) {
        instance.userManager = userManager;
    }

    public static void injectNotificationCenter(LoginViewModel instance,
                                                   INotificationCenter notificationCenter) {
        instance.notificationCenter = notificationCenter;
    }

    /**
     * The tracker field takes the same ITrackingManager type that LoginFragment receives as
     * mTracker.
     */
    public static void injectTracker(LoginViewModel instance, ITrackingManager tracker) {
        instance.tracker = tracker;
    }

    public static void injectLogger(LoginViewModel instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectKibana(LoginViewModel instance, KibanaClient kibana) {
        instance.kibana = kibana;
    }

    /**
     * LaunchViewModel receives the same CgWorkManager and ExperimentsSettingsRepository types, so
     * a caller can pass one shared instance to both view models.
     */
    public static void injectCgWorkManager(LoginViewModel instance, CgWorkManager cgWorkManager) {
        instance.cgWorkManager = cgWorkManager;
    }

    public static void injectExperimentsSettingsRepository(LoginViewModel instance, ExperimentsSettingsRepository experimentsSettingsRepository) {
        instance.experimentsSettingsRepository = experimentsSettingsRepository;
    }
}
