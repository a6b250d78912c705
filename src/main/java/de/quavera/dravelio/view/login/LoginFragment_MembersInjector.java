/*
 * Five static setters, each assigning one dependency to the same-named field of the given
 * LoginFragment, with no validation and no dependence on call order; a null instance throws
 * NullPointerException.
 */
package de.quavera.dravelio.view.login;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class LoginFragment_MembersInjector {
    /**
     * Method names keep the field's m prefix, as in injectMContext for mContext and injectMTracker
     * for mTracker.
     */
    public static void injectMContext(LoginFragment instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectLogger(LoginFragment instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectVmFactory(LoginFragment instance,
                                       CgViewModelFactory vmFactory) {
        instance.vmFactory = vmFactory;
    }

    public static void injectMTracker(LoginFragment instance, ITrackingManager mTracker) {
        instance.mTracker = mTracker;
    }

    public static void injectInstabugInvokeHelper(LoginFragment instance,
                                                  InstabugInvokeHelper instabugInvokeHelper) {
        instance.instabugInvokeHelper = instabugInvokeHelper;
    }
}
