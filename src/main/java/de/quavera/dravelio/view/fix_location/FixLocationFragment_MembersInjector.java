/*
 * Stores a Context, a logger, a view model factory, an Instabug invoke helper and a notification
 * center into a FixLocationFragment. There is one static method per field, and each performs a
 * plain assignment.
 */
package de.quavera.dravelio.view.fix_location;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class FixLocationFragment_MembersInjector {
  /**
   * Nothing here inspects the fragment's state, so the argument is stored as is, null included.
   */
  public static void injectMContext(FixLocationFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(FixLocationFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectVmFactory(FixLocationFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectInstabugInvokeHelper(FixLocationFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }

  public static void injectNotificationCenter(FixLocationFragment instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }
}
