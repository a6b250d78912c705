/*
 * Sets five fields of an existing RecoverAccountFragment by plain assignment from static methods,
 * among them a view model factory and a browser helper. Each call stands alone and overwrites its
 * field, and passing null leaves the field null.
 */
package de.quavera.dravelio.view.recover_account;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class RecoverAccountFragment_MembersInjector {
  /**
   * The order in which these setters are declared carries no meaning, since none of them reads a
   * field another one writes.
   */
  public static void injectVmFactory(RecoverAccountFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectBrowserHelper(RecoverAccountFragment instance,
      BrowserHelper browserHelper) {
    instance.browserHelper = browserHelper;
  }

  public static void injectMContext(RecoverAccountFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(RecoverAccountFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInstabugInvokeHelper(RecoverAccountFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
