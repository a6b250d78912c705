/*
 * Static helpers that write a context and a view-model factory straight into a TargetTabFragment's
 * fields, in any order and without null checks.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.content.Context;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class TargetTabFragment_MembersInjector {
  public static void injectMContext(TargetTabFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectVmFactory(TargetTabFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
