/*
 * Sets the view-model factory field on a spinner dialog fragment by plain assignment, with no
 * checks on the argument.
 */
package de.quavera.dravelio.view.components.loadingspinner;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class SpinnerAlertDialogFragment_MembersInjector {
  public static void injectVmFactory(SpinnerAlertDialogFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
