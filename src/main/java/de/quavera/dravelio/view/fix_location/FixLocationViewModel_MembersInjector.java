/*
 * Gives a FixLocationViewModel its context, notification center, settings repository and telemetry
 * repository. Each static method assigns its argument to the same-named field of the instance.
 */
package de.quavera.dravelio.view.fix_location;

import android.content.Context;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

public final class FixLocationViewModel_MembersInjector {
  public static void injectContext(FixLocationViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectNotificationCenter(FixLocationViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  /**
   * Settings and telemetry are separate fields, so supplying one leaves the other unchanged until
   * its own method runs.
   */
  public static void injectSettingsRepository(FixLocationViewModel instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectTelemetryRepository(FixLocationViewModel instance,
      TelemetryRepository telemetryRepository) {
    instance.telemetryRepository = telemetryRepository;
  }
}
