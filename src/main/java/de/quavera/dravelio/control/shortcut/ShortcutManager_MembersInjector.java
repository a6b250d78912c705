/*
 * Sets ShortcutManager's injected fields by direct assignment, one static method per field. No
 * call order is needed, and the target fields must be reachable from this package.
 */
package de.quavera.dravelio.control.shortcut;

import android.content.Context;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

/**
 * Field injectors for ShortcutManager. Each method sets one field, without a null check.
 */
public final class ShortcutManager_MembersInjector {
  /**
   * Calling this again replaces the stored context; the last call wins.
   */
  public static void injectContext(ShortcutManager instance, Context context) {
    instance.context = context;
  }

  public static void injectTargets(ShortcutManager instance, TargetSelectionRepository targets) {
    instance.targets = targets;
  }

  public static void injectDipRepository(ShortcutManager instance,
      DedicatedIpInfoRepository dipRepository) {
    instance.dipRepository = dipRepository;
  }

  public static void injectCountryHelper(ShortcutManager instance, CountryHelper countryHelper) {
    instance.countryHelper = countryHelper;
  }
}
