/*
 * Assigns a Logger straight into the logger field of an InstallReferrerReceiver that already
 * exists.
 */
package de.quavera.dravelio.control;

import com.dravelio.logging.Logger;

public final class InstallReferrerReceiver_MembersInjector {
  public static void injectLogger(InstallReferrerReceiver instance, Logger logger) {
    instance.logger = logger;
  }
}
