package de.quavera.dravelio.view.settings.tabs;

import de.quavera.dravelio.view.CgViewModelFactory;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

/**
 * Writes the view-model factory and the VPN manager of a given SettingsTabFragment.
 */
public final class SettingsTabFragment_MembersInjector {
  /**
   * The field is written directly, as the lateinit property exposes it. A private property would
   * not compile here.
   */
  public static void injectVmFactory(SettingsTabFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectVpnManager(SettingsTabFragment instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }
}
