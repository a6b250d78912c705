/*
 * Fills the dependency fields of a CountDownViewModel with user, billing, tracking and
 * notification managers and a Kibana client. Each object is handed in by a caller and assigned
 * directly to the view model instance.
 */
package de.quavera.dravelio.view.countdown;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.kibana.KibanaClient;

public final class CountDownViewModel_MembersInjector {
  /**
   * The methods are independent, so they can run in any order, and calling one twice replaces the
   * earlier reference.
   */
  public static void injectUserManager(CountDownViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectBillingManager(CountDownViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectTracker(CountDownViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectNotificationCenter(CountDownViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectKibana(CountDownViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }
}
