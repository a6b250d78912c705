/*
 * Supplies a CountDownFragment with its dependencies. Each static method writes one passed-in
 * object straight into the matching field of the given fragment and returns nothing. No argument
 * is checked, and the fields must be reachable from this package.
 */
package de.quavera.dravelio.view.countdown;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class CountDownFragment_MembersInjector {
  /**
   * Null is stored as given, because nothing here rejects it.
   */
  public static void injectMContext(CountDownFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(CountDownFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectVmFactory(CountDownFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectStringHelper(CountDownFragment instance, StringHelper stringHelper) {
    instance.stringHelper = stringHelper;
  }

  public static void injectInstabugInvokeHelper(CountDownFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
