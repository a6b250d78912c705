/*
 * Sets the single view model factory field of a WifiProtectionDialog by direct assignment.
 */
package de.quavera.dravelio.view.hotspot;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class WifiProtectionDialog_MembersInjector {
  public static void injectVmFactory(WifiProtectionDialog instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
