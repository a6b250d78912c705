/*
 * Fills three fields of an existing TrackingConsentViewModel, two repositories and a tracker,
 * through independent static setters that need no order among themselves.
 */
package de.quavera.dravelio.view.privacy;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

public final class TrackingConsentViewModel_MembersInjector {
  public static void injectAppInternalsRepository(TrackingConsentViewModel instance,
      AppInternalsRepository appInternalsRepository) {
    instance.appInternalsRepository = appInternalsRepository;
  }

  public static void injectSettingsRepository(TrackingConsentViewModel instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  /**
   * The parameter name tracker matches the field, not the ITrackingManager type. The field is
   * written directly from another class, so it has to stay visible within this package.
   */
  public static void injectTracker(TrackingConsentViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }
}
