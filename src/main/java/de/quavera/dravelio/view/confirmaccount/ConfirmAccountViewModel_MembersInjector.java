/*
 * Seven static setters give an account-confirmation view model its user manager, tracker, logger,
 * billing manager, notification center, client and work manager. Each writes only its own field
 * and returns nothing, so they can be called in any order and repeated calls overwrite.
 */
package de.quavera.dravelio.view.confirmaccount;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.control.work.CgWorkManager;

public final class ConfirmAccountViewModel_MembersInjector {
  public static void injectUserManager(ConfirmAccountViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectTracker(ConfirmAccountViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectLogger(ConfirmAccountViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * Storing the billing manager calls none of its methods; only the reference is kept.
   */
  public static void injectBillingManager(ConfirmAccountViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectNotificationCenter(ConfirmAccountViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

    /**
     * Indented differently from the setters above but with the same behavior: one unchecked
     * assignment.
     */
    public static void injectKibana(ConfirmAccountViewModel instance, KibanaClient kibana) {
        instance.kibana = kibana;
    }

    public static void injectCgWorkManager(ConfirmAccountViewModel instance, CgWorkManager cgWorkManager) {
        instance.cgWorkManager = cgWorkManager;
    }
}
