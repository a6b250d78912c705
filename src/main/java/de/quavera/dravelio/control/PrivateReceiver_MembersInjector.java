/*
 * Fills three fields of a PrivateReceiver that already exists: settings, hotspot manager and
 * notification center. Each method sets one field on its own by plain assignment, with no null
 * check, so a null argument is stored as it is.
 */
package de.quavera.dravelio.control;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

public final class PrivateReceiver_MembersInjector {
  public static void injectMSettings(PrivateReceiver instance, SettingsRepository mSettings) {
    instance.mSettings = mSettings;
  }

  public static void injectMManager(PrivateReceiver instance, IHotspotManager mManager) {
    instance.mManager = mManager;
  }

  public static void injectMNotificationCenter(PrivateReceiver instance,
      INotificationCenter mNotificationCenter) {
    instance.mNotificationCenter = mNotificationCenter;
  }
}
