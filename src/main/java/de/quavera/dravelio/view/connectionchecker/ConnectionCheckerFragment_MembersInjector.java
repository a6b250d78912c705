/*
 * Four static setters assign a connection-checker fragment's view-model factory, context, logger
 * and helper; each is one unchecked field write, so order does not matter and a second call
 * replaces the first.
 */
package de.quavera.dravelio.view.connectionchecker;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class ConnectionCheckerFragment_MembersInjector {
  public static void injectVmFactory(ConnectionCheckerFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  /**
   * The context is stored as given, whichever Context subclass the caller passes.
   */
  public static void injectMContext(ConnectionCheckerFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(ConnectionCheckerFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInstabugInvokeHelper(ConnectionCheckerFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
