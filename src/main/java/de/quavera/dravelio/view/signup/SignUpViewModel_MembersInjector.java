/*
 * Sets the sign-up view model's injected dependencies, each through its own static method that
 * writes one field of the given instance.
 */
package de.quavera.dravelio.view.signup;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.UserInputHelper;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.iterable.IterableRepository;
import de.quavera.dravelio.control.work.CgWorkManager;
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository;

/**
 * Static setters that write the sign-up view model's dependencies into its fields.
 */
public final class SignUpViewModel_MembersInjector {

    /**
     * The assignment is direct, with no check, so a null argument is stored as given. Each method
     * touches only its own field, so the order of the calls does not matter, and calling one twice
     * keeps the last value.
     */
    public static void injectContext(SignUpViewModel instance, Context context) {
        instance.context = context;
    }

    public static void injectInputHelper(SignUpViewModel instance, UserInputHelper inputHelper) {
        instance.inputHelper = inputHelper;
    }

    public static void injectLogger(SignUpViewModel instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectNotificationCenter(SignUpViewModel instance,
                                                INotificationCenter notificationCenter) {
        instance.notificationCenter = notificationCenter;
    }

    public static void injectTracker(SignUpViewModel instance, ITrackingManager tracker) {
        instance.tracker = tracker;
    }

    public static void injectUserManager(SignUpViewModel instance, IUserManager2 userManager) {
        // The user manager is handed over like the other fields; nothing here calls it or checks
        // that it is ready.
        instance.userManager = userManager;
    }

    public static void injectKibana(SignUpViewModel instance, KibanaClient kibana) {
        instance.kibana = kibana;
    }

    public static void injectIterable(SignUpViewModel instance, IterableRepository iterable) {
        instance.iterable = iterable;
    }

    public static void injectCgWorkManager(SignUpViewModel instance, CgWorkManager cgWorkManager) {
        instance.cgWorkManager = cgWorkManager;
    }

    /**
     * This is the last of the ten setters; it also only stores the reference and returns.
     */
    public static void injectExperimentsSettingsRepository(SignUpViewModel instance, ExperimentsSettingsRepository experimentsSettingsRepository) {
        instance.experimentsSettingsRepository = experimentsSettingsRepository;
    }
}
