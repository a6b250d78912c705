/*
 * Writes each of the sign-up fragment's five injected dependencies into its matching field through
 * one static method per field.
 */
package de.quavera.dravelio.view.signup;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

/**
 * Static setters that write the sign-up fragment's dependencies into its fields.
 */
public final class SignUpFragment_MembersInjector {

    /**
     * Kotlin exposes a lateinit property's backing field to Java with the property's visibility.
     * This assignment therefore goes straight to the public field, with no setter and no null
     * check, and a null argument is stored as given.
     */
    public static void injectMContext(SignUpFragment instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectLogger(SignUpFragment instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectVmFactory(SignUpFragment instance, CgViewModelFactory vmFactory) {
        instance.vmFactory = vmFactory;
    }

    public static void injectInstabugInvokeHelper(SignUpFragment instance,
                                                  InstabugInvokeHelper instabugInvokeHelper) {
        instance.instabugInvokeHelper = instabugInvokeHelper;
    }

    public static void injectBrowserHelper(SignUpFragment instance, BrowserHelper browserHelper) {
        instance.browserHelper = browserHelper;
    }
}
