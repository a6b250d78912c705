/*
 * Static helpers that assign a TargetSelectionRepository, a CgViewModelFactory and a Context
 * directly to the matching fields of an existing ConnectionInformationFragment. Each call is one
 * plain field write with no checks.
 */
package de.quavera.dravelio.view.main;

import android.content.Context;

import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class ConnectionInformationFragment_MembersInjector {
  /**
   * The fragment must already exist, so its constructor cannot see any of these values. A null
   * argument is stored as it is.
   */
  public static void injectTargetSelectionRepository(
      ConnectionInformationFragment instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectVmFactory(ConnectionInformationFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(ConnectionInformationFragment instance,
      Context mContext) {
    instance.mContext = mContext;
  }
}
