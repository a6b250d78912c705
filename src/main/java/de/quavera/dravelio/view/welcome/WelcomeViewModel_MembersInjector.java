/*
 * Injects seven dependencies into a WelcomeViewModel, from user, billing, tracking and
 * notification managers to a Logger, Kibana client and CgWorkManager. Each static method writes
 * one field straight from its argument, so calls are independent and may come in any order.
 */
package de.quavera.dravelio.view.welcome;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.control.work.CgWorkManager;

public final class WelcomeViewModel_MembersInjector {
  public static void injectUserManager(WelcomeViewModel instance,
      IUserManager2 userManager) {
    // No null check is made, so a null argument is stored unchanged.
    instance.userManager = userManager;
  }

  public static void injectBillingManager(WelcomeViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectTracker(WelcomeViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectLogger(WelcomeViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectNotificationCenter(WelcomeViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

    public static void injectKibana(WelcomeViewModel instance, KibanaClient kibana) {
        instance.kibana = kibana;
    }

    public static void injectCgWorkManager(WelcomeViewModel instance, CgWorkManager cgWorkManager) {
        // A second call overwrites the field, keeping just the latest CgWorkManager.
        instance.cgWorkManager = cgWorkManager;
    }
}
