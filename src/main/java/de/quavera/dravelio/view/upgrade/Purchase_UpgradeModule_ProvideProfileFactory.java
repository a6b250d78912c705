/*
 * Exposes the upgrade module's optional profile as a factory, with create() and a direct proxy.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

import de.quavera.dravelio.model.CgProfile;

public final class Purchase_UpgradeModule_ProvideProfileFactory implements Factory<CgProfile> {
  private final Purchase.UpgradeModule module;

  public Purchase_UpgradeModule_ProvideProfileFactory(Purchase.UpgradeModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public CgProfile get() {
    // No null check here: the module method is marked nullable, so an upgrade screen built without
    // a profile gets null injected.
    return module.provideProfile();
  }

  public static Factory<CgProfile> create(Purchase.UpgradeModule module) {
    return new Purchase_UpgradeModule_ProvideProfileFactory(module);
  }

  /**
   * Proxies {@link Purchase.UpgradeModule#provideProfile()}.
   */
  public static CgProfile proxyProvideProfile(Purchase.UpgradeModule instance) {
    return instance.provideProfile();
  }
}
