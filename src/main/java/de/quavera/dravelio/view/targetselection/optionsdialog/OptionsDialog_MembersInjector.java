/*
 * Static helpers that each store one dependency (context, view-model factory, target-selection
 * repository, tracker) straight into an OptionsDialog field. They can be called in any order, and
 * nothing checks for null.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog;

import android.content.Context;

import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class OptionsDialog_MembersInjector {
  /**
   * The field is assigned directly, so OptionsDialog must not make mContext private; a second call
   * simply overwrites the earlier value.
   */
  public static void injectMContext(OptionsDialog instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectVmFactory(OptionsDialog instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectTargetSelectionRepository(OptionsDialog instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectTracker(OptionsDialog instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }
}
