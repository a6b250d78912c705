/*
 * Six static setters fill an account-confirmation fragment with its context, logger, view-model
 * factory and three helpers. Each assignment is independent of the others, so the order is free,
 * and nothing rejects a null.
 */
package de.quavera.dravelio.view.confirmaccount;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.helper.UserInputHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class ConfirmAccountFragment_MembersInjector {
  /**
   * The fragment's context field is named mContext, whereas the view models here use context.
   */
  public static void injectMContext(ConfirmAccountFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(ConfirmAccountFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectVmFactory(ConfirmAccountFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectStringHelper(ConfirmAccountFragment instance,
      StringHelper stringHelper) {
    instance.stringHelper = stringHelper;
  }

  /**
   * The UserInputHelper parameter goes into a field named inputHelper, not userInputHelper.
   */
  public static void injectInputHelper(ConfirmAccountFragment instance, UserInputHelper inputHelper) {
    instance.inputHelper = inputHelper;
  }

  public static void injectInstabugInvokeHelper(ConfirmAccountFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
