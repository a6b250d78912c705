/*
 * Assigns a BackgroundFragment's view model factory and context straight into its fields, with no
 * null check; a second call overwrites the first.
 */
package de.quavera.dravelio.view.app;

import android.content.Context;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class BackgroundFragment_MembersInjector {
  public static void injectVmFactory(BackgroundFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(BackgroundFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

}
