/*
 * Injects the eight dependencies of a WifiProtectionViewModel. They are a Wi-Fi repository, a VPN
 * manager, a logger, a notification center, target selection and telemetry repositories, and two
 * tracking references. Every static method assigns one argument to one field and does nothing
 * else.
 */
package de.quavera.dravelio.view.hotspot;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

public final class WifiProtectionViewModel_MembersInjector {
  public static void injectMWifiRepository(WifiProtectionViewModel instance,
      WifiRepository mWifiRepository) {
    instance.mWifiRepository = mWifiRepository;
  }

  public static void injectMVpnManager(WifiProtectionViewModel instance, IVpnManager3 mVpnManager) {
    instance.mVpnManager = mVpnManager;
  }

  public static void injectMLogger(WifiProtectionViewModel instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  /**
   * mTrackingManager and tracker are distinct fields of the same ITrackingManager type. Each is
   * filled only by its own setter, which may receive the same object as the other or a different
   * one.
   */
  public static void injectMTrackingManager(WifiProtectionViewModel instance,
      ITrackingManager mTrackingManager) {
    instance.mTrackingManager = mTrackingManager;
  }

  public static void injectNotificationCenter(WifiProtectionViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectTargets(WifiProtectionViewModel instance,
      TargetSelectionRepository targets) {
    instance.targets = targets;
  }

  public static void injectTracker(WifiProtectionViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectTelemetry(WifiProtectionViewModel instance,
      TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }
}
