/*
 * Wires a DeepLinkViewModelV2 to a context, a view model factory, target selection and dedicated
 * IP info repositories, a shortcut manager and a CRM manager. Each static method assigns exactly
 * one field on the given instance and returns nothing.
 */
package de.quavera.dravelio.view.deep_link;

import android.content.Context;

import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class DeepLinkViewModelV2_MembersInjector {
  public static void injectContext(DeepLinkViewModelV2 instance, Context context) {
    instance.context = context;
  }

  public static void injectVmFactory(DeepLinkViewModelV2 instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  /**
   * The six setters share no state and none depends on another having run. If only some are
   * called, the other fields keep whatever they held before.
   */
  public static void injectTargetRepository(DeepLinkViewModelV2 instance,
      TargetSelectionRepository targetRepository) {
    instance.targetRepository = targetRepository;
  }

  public static void injectShortcutManager(DeepLinkViewModelV2 instance,
      IShortcutManager shortcutManager) {
    instance.shortcutManager = shortcutManager;
  }

  public static void injectDipRepository(DeepLinkViewModelV2 instance,
      DedicatedIpInfoRepository dipRepository) {
    instance.dipRepository = dipRepository;
  }

  public static void injectCrmManager(DeepLinkViewModelV2 instance, ICrmManager crmManager) {
    instance.crmManager = crmManager;
  }
}
