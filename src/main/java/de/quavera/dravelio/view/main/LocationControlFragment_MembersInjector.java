/*
 * Static helpers that write a Context, a CgViewModelFactory, a CountryHelper, a
 * TargetSelectionRepository and a DedicatedIpInfoRepository into the same-named fields of an
 * existing LocationControlFragment. Each call is one unchecked assignment to a different field, so
 * the order does not matter.
 */
package de.quavera.dravelio.view.main;

import android.content.Context;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class LocationControlFragment_MembersInjector {
  /**
   * These values are absent while the fragment's constructor runs. Code that reads them must run
   * after all five helpers.
   */
  public static void injectMContext(LocationControlFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectVmFactory(LocationControlFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMCountryHelper(LocationControlFragment instance,
      CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }

  public static void injectTargetSelectionRepository(LocationControlFragment instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectDipRepository(LocationControlFragment instance,
      DedicatedIpInfoRepository dipRepository) {
    // A null is stored as is, and calling again overwrites the previous value.
    instance.dipRepository = dipRepository;
  }
}
