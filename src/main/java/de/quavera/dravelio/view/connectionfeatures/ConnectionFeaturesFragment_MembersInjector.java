/*
 * Four static setters assign a connection-features fragment's view-model factory, context, logger
 * and VPN manager, one field each. The fragment holds the VPN manager directly alongside the
 * factory; these setters never check or combine the values.
 */
package de.quavera.dravelio.view.connectionfeatures;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class ConnectionFeaturesFragment_MembersInjector {
  public static void injectVmFactory(ConnectionFeaturesFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(ConnectionFeaturesFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(ConnectionFeaturesFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectVpnManager(ConnectionFeaturesFragment instance,
      IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }
}
