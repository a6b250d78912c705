/*
 * Sets the split tunnel fragment's four injected fields through one static method each.
 */
package de.quavera.dravelio.view.splittunnel_v2;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

/**
 * Writes the four injected fields of a given SplitTunnelFragment.
 */
public final class SplitTunnelFragment_MembersInjector {
  /**
   * Each method assigns its field directly, with no check, so a null argument is stored as given
   * and the call order does not matter.
   */
  public static void injectVmFactory(SplitTunnelFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(SplitTunnelFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(SplitTunnelFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInstabugInvokeHelper(SplitTunnelFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
