/*
 * Sets NotificationCenter's injected fields by plain assignment, one static method per field. The
 * methods hold no state and need no order among them, and the fields they write must be reachable
 * from this package.
 */
package de.quavera.dravelio.control.notification;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.helper.StringHelper;
import de.quavera.iclasses.IServiceNotificationManager;

/**
 * Field injectors for NotificationCenter. Each method sets one field, without a null check.
 */
public final class NotificationCenter_MembersInjector {
  /**
   * A later call overwrites the field, so the last injection wins.
   */
  public static void injectMContext(NotificationCenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMLogger(NotificationCenter instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMStringHelper(NotificationCenter instance, StringHelper mStringHelper) {
    instance.mStringHelper = mStringHelper;
  }

  public static void injectVpnManager(NotificationCenter instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectSnm(NotificationCenter instance, IServiceNotificationManager snm) {
    instance.snm = snm;
  }
}
