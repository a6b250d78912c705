/*
 * Holds static setters that copy four collaborators straight into fields of an existing
 * OutdatedFragment. The calls are independent, so any order works, but each must run after the
 * fragment is constructed and before code reads that field.
 */
package de.quavera.dravelio.view.outdated;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class OutdatedFragment_MembersInjector {
  public static void injectMContext(OutdatedFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(OutdatedFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectVmFactory(OutdatedFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectInstabugInvokeHelper(OutdatedFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
