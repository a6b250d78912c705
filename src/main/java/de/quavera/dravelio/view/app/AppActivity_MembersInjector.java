/*
 * Static helpers that hand an AppActivity its collaborators one field at a time by plain
 * assignment. They keep no state and check nothing, so they can run in any order and a null
 * argument is stored as null.
 */
package de.quavera.dravelio.view.app;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.GestureHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class AppActivity_MembersInjector {
  public static void injectVmFactory(AppActivity instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectSettingsRepository(AppActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectGestureHelper(AppActivity instance, GestureHelper gestureHelper) {
    instance.gestureHelper = gestureHelper;
  }

  /**
   * The method name keeps the field's m prefix, so injectMTracker sets mTracker.
   */
  public static void injectMTracker(AppActivity instance, ITrackingManager mTracker) {
    instance.mTracker = mTracker;
  }

  public static void injectMLogger(AppActivity instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

}
