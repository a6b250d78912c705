/*
 * Sets VpnProfileFragment's view model factory, which the fragment needs before it builds its view
 * model.
 */
package de.quavera.dravelio.view.vpnprofile;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class VpnProfileFragment_MembersInjector {
  public static void injectVmFactory(VpnProfileFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
