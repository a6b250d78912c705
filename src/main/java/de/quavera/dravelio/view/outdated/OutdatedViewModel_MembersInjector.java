/*
 * Writes a notification center into an existing OutdatedViewModel's field, replacing whatever was
 * there, with no null check.
 */
package de.quavera.dravelio.view.outdated;

import de.quavera.dravelio.control.notification.INotificationCenter;

public final class OutdatedViewModel_MembersInjector {
  public static void injectNotificationCenter(OutdatedViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }
}
