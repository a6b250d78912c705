/*
 * Writes eight dependencies into a WidgetManager: Context, IVpnManager3, CountryHelper, Toaster,
 * tracker, and target-selection, telemetry and DedicatedIpInfoRepository objects. Each static
 * method sets one field from its argument with no checks, so the order of calls does not matter
 * and a repeated call replaces the earlier value.
 */
package de.quavera.dravelio.widget;

import android.content.Context;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

public final class WidgetManager_MembersInjector {
  /**
   * WidgetManager lives in this package, so these fields may be package-private but not private.
   */
  public static void injectMContext(WidgetManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMVpnManager(WidgetManager instance, IVpnManager3 mVpnManager) {
    instance.mVpnManager = mVpnManager;
  }

  public static void injectMCountryHelper(WidgetManager instance,
      CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }

  public static void injectMToaster(WidgetManager instance, Toaster mToaster) {
    instance.mToaster = mToaster;
  }

  public static void injectTracker(WidgetManager instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectTargets(WidgetManager instance, TargetSelectionRepository targets) {
    // The TargetSelectionRepository lands in a field named targets, so code on WidgetManager reads
    // it under that name.
    instance.targets = targets;
  }

  public static void injectTelemetry(WidgetManager instance, TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectDipRepository(WidgetManager instance,
      DedicatedIpInfoRepository dipRepository) {
    instance.dipRepository = dipRepository;
  }
}
