/*
 * Supplies a connection-checker view model with its context, logger, checker, user manager,
 * tracker, settings repository, VPN manager and client, one field per static method. Because no
 * setter reads any field, the calls are independent and their order is free; the caller must
 * supply every dependency, since no method here fills in a missing one.
 */
package de.quavera.dravelio.view.connectionchecker;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.connectioncheck.IConnectionChecker;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

/**
 * Eight setters with no checks; each just stores its argument.
 */
public final class ConnectionCheckerViewModel_MembersInjector {
  public static void injectContext(ConnectionCheckerViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(ConnectionCheckerViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * The checker is typed as the IConnectionChecker interface, so any implementation of it can be
   * passed.
   */
  public static void injectConnectionChecker(ConnectionCheckerViewModel instance,
      IConnectionChecker connectionChecker) {
    instance.connectionChecker = connectionChecker;
  }

  public static void injectUserManager(ConnectionCheckerViewModel instance,
      IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectTracker(ConnectionCheckerViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectSettingsRepository(ConnectionCheckerViewModel instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  /**
   * This is the same IVpnManager3 type that the sticky dialog and the connection-features fragment
   * receive.
   */
  public static void injectVpnManager(ConnectionCheckerViewModel instance,
      IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectKibana(ConnectionCheckerViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }
}
