/*
 * Sets the split tunnel view model's three injected fields through one static method each.
 */
package de.quavera.dravelio.view.splittunnel_v2;

import android.content.Context;

import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

/**
 * Writes the three injected fields of a given SplitTunnelViewModel.
 */
public final class SplitTunnelViewModel_MembersInjector {
  /**
   * The assignment is direct and unchecked, and each method writes only its own field.
   */
  public static void injectContext(SplitTunnelViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectVpnManager(SplitTunnelViewModel instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectAppSplitTunnelRepository(SplitTunnelViewModel instance,
      AppSplitTunnelRepository appSplitTunnelRepository) {
    instance.appSplitTunnelRepository = appSplitTunnelRepository;
  }
}
