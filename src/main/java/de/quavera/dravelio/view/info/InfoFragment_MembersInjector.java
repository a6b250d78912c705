/*
 * Supplies an InfoFragment with its view model factory, Instabug invoke helper and logger. Each
 * static method copies its argument into the matching field and returns, so the three can run in
 * any order.
 */
package de.quavera.dravelio.view.info;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class InfoFragment_MembersInjector {
  public static void injectVmFactory(InfoFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectInstabugInvokeHelper(InfoFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }

  public static void injectLogger(InfoFragment instance, Logger logger) {
    instance.logger = logger;
  }
}
