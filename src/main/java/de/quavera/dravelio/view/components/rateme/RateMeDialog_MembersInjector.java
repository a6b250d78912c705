/*
 * Two static setters fill a rate-me dialog's fields, one field each; neither reads the other's
 * field, so they may run in any order.
 */
package de.quavera.dravelio.view.components.rateme;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class RateMeDialog_MembersInjector {
  public static void injectVmFactory(RateMeDialog instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMLogger(RateMeDialog instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }
}
