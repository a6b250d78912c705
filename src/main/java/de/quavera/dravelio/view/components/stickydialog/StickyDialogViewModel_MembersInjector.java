/*
 * Three static setters assign the API manager and two repositories to a sticky dialog view model.
 * They share no state and return nothing, so their order is free, and a second call for the same
 * field overwrites the first.
 */
package de.quavera.dravelio.view.components.stickydialog;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

public final class StickyDialogViewModel_MembersInjector {
  public static void injectApiManager(StickyDialogViewModel instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectDipRepositry(StickyDialogViewModel instance,
      DedicatedIpInfoRepository dipRepositry) {
    instance.dipRepositry = dipRepositry;
  }

  public static void injectTargetRepository(StickyDialogViewModel instance,
      TargetSelectionRepository targetRepository) {
    instance.targetRepository = targetRepository;
  }
}
