/*
 * Fills the collaborators of an existing HotspotProtectionManager by writing straight into its
 * fields, so those fields must be visible from this package for the assignments to compile. The
 * methods are independent of each other. Nothing fixes their order, a field stays unset until its
 * method runs, and calling one twice just replaces the earlier reference.
 */
package de.quavera.dravelio.control.wifi;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

/**
 * Field injectors for HotspotProtectionManager. Each method sets one field, without a null check.
 */
public final class HotspotProtectionManager_MembersInjector {
  /**
   * A null instance makes the assignment throw NullPointerException. A null mLogger is stored as
   * given and only fails where the manager later uses it.
   */
  public static void injectMLogger(HotspotProtectionManager instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMContext(HotspotProtectionManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMVpnManager(HotspotProtectionManager instance, IVpnManager3 mVpnManager) {
    instance.mVpnManager = mVpnManager;
  }

  public static void injectMNotificationCenter(HotspotProtectionManager instance,
      INotificationCenter mNotificationCenter) {
    instance.mNotificationCenter = mNotificationCenter;
  }

  public static void injectMTelemetry(HotspotProtectionManager instance,
      TelemetryRepository mTelemetry) {
    instance.mTelemetry = mTelemetry;
  }

  public static void injectMSettings(HotspotProtectionManager instance,
      SettingsRepository mSettings) {
    instance.mSettings = mSettings;
  }

  public static void injectMWifiRepository(HotspotProtectionManager instance,
      WifiRepository mWifiRepository) {
    instance.mWifiRepository = mWifiRepository;
  }

  public static void injectMUserManager(HotspotProtectionManager instance,
      IUserManager2 mUserManager) {
    instance.mUserManager = mUserManager;
  }

  /**
   * The fields set here and in injectTargets lack the m prefix the other fields use, so a rename
   * in the manager must be mirrored in these assignments.
   */
  public static void injectTracker(HotspotProtectionManager instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectTargets(HotspotProtectionManager instance,
      TargetSelectionRepository targets) {
    instance.targets = targets;
  }
}
