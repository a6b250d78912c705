/*
 * Static setters that fill the six dependency fields of a TargetSelectionFragment, one field per
 * method. Each call only assigns its field, so the calls may run in any order. Calling one twice
 * keeps the last value, and a null argument is stored as null. All six must have run before the
 * fragment reads those fields.
 */
package de.quavera.dravelio.view.targetselection.main;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.view.CgViewModelFactory;

/**
 * Writes each dependency of TargetSelectionFragment into its field.
 */
public final class TargetSelectionFragment_MembersInjector {
  public static void injectMContext(TargetSelectionFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectVmFactory(TargetSelectionFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMCountryHelper(TargetSelectionFragment instance, CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }

  /**
   * The fragment and its view model each get a TargetSelectionRepository through their own
   * injector's setter.
   */
  public static void injectMTargetSelectionRepository(TargetSelectionFragment instance,
      TargetSelectionRepository mTargetSelectionRepository) {
    instance.mTargetSelectionRepository = mTargetSelectionRepository;
  }

  public static void injectMLogger(TargetSelectionFragment instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectInstabugInvokeHelper(TargetSelectionFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
