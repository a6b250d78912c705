/*
 * Writes five dependencies into a PaywallViewModel, covering user, tracking, billing, notification
 * and Kibana objects. Each static method assigns a single field from its argument, so the methods
 * share no state and depend on no call order.
 */
package de.quavera.dravelio.view.upgraderequired;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.kibana.KibanaClient;

public final class PaywallViewModel_MembersInjector {
  public static void injectUserManager(PaywallViewModel instance,
      IUserManager2 userManager) {
    // The assignment replaces any earlier value and accepts null without complaint.
    instance.userManager = userManager;
  }

  public static void injectTracker(PaywallViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectBillingManager(PaywallViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectNotificationCenter(PaywallViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectKibana(PaywallViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }
}
