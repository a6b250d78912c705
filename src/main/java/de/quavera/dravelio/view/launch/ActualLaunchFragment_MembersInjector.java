/*
 * Holds static setters, each assigning one dependency to a field of the given ActualLaunchFragment
 * with no null check; a null instance throws NullPointerException.
 */
package de.quavera.dravelio.view.launch;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class ActualLaunchFragment_MembersInjector {

    public static void injectVmFactory(ActualLaunchFragment instance,
                                       CgViewModelFactory vmFactory) {
        instance.vmFactory = vmFactory;
    }

    public static void injectLogger(ActualLaunchFragment instance, Logger logger) {
        instance.logger = logger;
    }
}
