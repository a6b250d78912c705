/*
 * Fills five fields of a WelcomeFragment: view-model factory, Context, Logger, StringHelper and
 * InstabugInvokeHelper. Every static method is a one-line assignment of its argument to the
 * matching field, with no checks and no required order.
 */
package de.quavera.dravelio.view.welcome;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class WelcomeFragment_MembersInjector {
  public static void injectVmFactory(WelcomeFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(WelcomeFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(WelcomeFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectStringHelper(WelcomeFragment instance,
      StringHelper stringHelper) {
    // Because the field is written from another class, it must not be private on WelcomeFragment.
    instance.stringHelper = stringHelper;
  }

  public static void injectInstabugInvokeHelper(WelcomeFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
