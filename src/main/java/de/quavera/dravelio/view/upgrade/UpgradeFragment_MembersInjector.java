/*
 * Gives an UpgradeFragment its view-model factory, Logger and InstabugInvokeHelper by plain field
 * assignment, one static method per dependency, with no shared state.
 */
package de.quavera.dravelio.view.upgrade;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class UpgradeFragment_MembersInjector {
  public static void injectVmFactory(UpgradeFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectLogger(UpgradeFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInstabugInvokeHelper(UpgradeFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    // Calling a method again replaces the earlier value in that field.
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
