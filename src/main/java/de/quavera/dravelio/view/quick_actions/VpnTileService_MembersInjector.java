/*
 * Injects seven collaborators into an existing VpnTileService, each by a direct field assignment
 * with no validation. The setters share no state and need no order among themselves. Until its
 * matching call runs, a field keeps its default null, so the service should not rely on these
 * fields before injection.
 */
package de.quavera.dravelio.view.quick_actions;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.iclasses.IServiceNotificationManager;

public final class VpnTileService_MembersInjector {
  public static void injectSnm(VpnTileService instance, IServiceNotificationManager snm) {
    instance.snm = snm;
  }

  public static void injectVpnManager(VpnTileService instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectLogger(VpnTileService instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectTelemetry(VpnTileService instance, TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }

  /**
   * The field targets holds a TargetSelectionRepository; its name differs from the type, so search
   * by type when tracing its use.
   */
  public static void injectTargets(VpnTileService instance, TargetSelectionRepository targets) {
    instance.targets = targets;
  }

  public static void injectTrackingManager(VpnTileService instance,
      ITrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectUserManager(VpnTileService instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }
}
