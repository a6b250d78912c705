/*
 * Sets four fields of a PaywallFragment: view-model factory, Context, Logger and
 * InstabugInvokeHelper; each static method assigns one field directly, and the methods can be
 * called in any order.
 */
package de.quavera.dravelio.view.upgraderequired;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class PaywallFragment_MembersInjector {
  public static void injectVmFactory(PaywallFragment instance,
      CgViewModelFactory vmFactory) {
    // A null factory is kept as is, since nothing here checks it.
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(PaywallFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(PaywallFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInstabugInvokeHelper(PaywallFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
