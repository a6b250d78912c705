/*
 * Gives a WifiFragment its Context, Logger, view-model factory and InstabugInvokeHelper through
 * four static methods, each assigning one field directly with no checks or ordering between them.
 */
package de.quavera.dravelio.view.wifi;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class WifiFragment_MembersInjector {
  public static void injectMContext(WifiFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(WifiFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectVmFactory(WifiFragment instance, CgViewModelFactory vmFactory) {
    // Calling this again replaces the factory previously stored.
    instance.vmFactory = vmFactory;
  }

  public static void injectInstabugInvokeHelper(WifiFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
