/*
 * Copies four collaborators into fields of an existing PrivacyFragment, one static setter per
 * field. Nothing is checked or returned, so a null argument is stored as null and a repeated call
 * replaces the earlier value.
 */
package de.quavera.dravelio.view.privacy;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class PrivacyFragment_MembersInjector {
  public static void injectMContext(PrivacyFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(PrivacyFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectVmFactory(PrivacyFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectInstabugInvokeHelper(PrivacyFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
