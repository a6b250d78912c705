/*
 * Static setters that fill the nine dependency fields of a TargetSelectionViewModel, one field per
 * method. Each one only assigns, with no other work, so they may run in any order. A repeated call
 * keeps the last value, and a null argument is stored as it is. The view model must not read a
 * field before that field's setter has run.
 */
package de.quavera.dravelio.view.targetselection.main;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

/**
 * Writes each dependency of TargetSelectionViewModel into its field.
 */
public final class TargetSelectionViewModel_MembersInjector {
  public static void injectContext(TargetSelectionViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectTargetSelectionRepository(TargetSelectionViewModel instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectNotificationCenter(TargetSelectionViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectTracker(TargetSelectionViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectLogger(TargetSelectionViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * The parameter is the IVpnManager3 interface, so whichever implementation the caller supplies
   * is what ends up in the field.
   */
  public static void injectVpnManager(TargetSelectionViewModel instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectMShortcutManager(TargetSelectionViewModel instance,
      IShortcutManager mShortcutManager) {
    instance.mShortcutManager = mShortcutManager;
  }

  /**
   * Telemetry and kibana come in through separate setters, and each one fills only its own field.
   */
  public static void injectTelemetry(TargetSelectionViewModel instance,
      TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectKibana(TargetSelectionViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }
}
