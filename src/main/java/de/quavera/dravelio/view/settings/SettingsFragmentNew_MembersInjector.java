/*
 * Stores six collaborators in an existing SettingsFragmentNew, including a VPN manager that the
 * other fragment injectors shown here do not set. Each static method performs one field assignment
 * and returns nothing, so calling one twice keeps only the last value.
 */
package de.quavera.dravelio.view.settings;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class SettingsFragmentNew_MembersInjector {
  public static void injectBrowserHelper(SettingsFragmentNew instance,
      BrowserHelper browserHelper) {
    instance.browserHelper = browserHelper;
  }

  public static void injectMContext(SettingsFragmentNew instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectVmFactory(SettingsFragmentNew instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectLogger(SettingsFragmentNew instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInstabugInvokeHelper(SettingsFragmentNew instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }

  /**
   * The VpnTileService injector sets a field of this same IVpnManager3 type, so both objects are
   * handed whatever instance the caller supplies to each.
   */
  public static void injectVpnManager(SettingsFragmentNew instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }
}
