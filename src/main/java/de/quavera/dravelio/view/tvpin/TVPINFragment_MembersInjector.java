/*
 * Static helpers that store a view-model factory, context, logger and InstabugInvokeHelper in a
 * TVPINFragment's fields. Each is a single unchecked assignment that can be called in any order,
 * and a repeated call replaces the earlier value.
 */
package de.quavera.dravelio.view.tvpin;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class TVPINFragment_MembersInjector {
  public static void injectVmFactory(TVPINFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(TVPINFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(TVPINFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInstabugInvokeHelper(TVPINFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
