/*
 * Writes an AppearanceFragment's view model factory, context and logger into its fields by plain
 * assignment, with no validation.
 */
package de.quavera.dravelio.view.appearance;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class AppearanceFragment_MembersInjector {
  public static void injectVmFactory(AppearanceFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(AppearanceFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * Unlike the other two methods, this method and its field drop the m prefix.
   */
  public static void injectLogger(AppearanceFragment instance, Logger logger) {
    instance.logger = logger;
  }

}
