/*
 * Exposes the conversion source an upgrade module was built with as a factory, plus a create()
 * helper and a proxy that reads the module directly.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.tracking.model.ConversionSource;

public final class Purchase_UpgradeModule_ProvideConversionPointFactory implements Factory<ConversionSource> {
  private final Purchase.UpgradeModule module;

  public Purchase_UpgradeModule_ProvideConversionPointFactory(Purchase.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public ConversionSource get() {
    // Unlike the profile binding, this one is not nullable, so a module built with a null source
    // throws NullPointerException here.
    return Preconditions.checkNotNull(module.provideConversionPoint(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConversionSource> create(Purchase.UpgradeModule module) {
    return new Purchase_UpgradeModule_ProvideConversionPointFactory(module);
  }

  /**
   * Proxies {@link Purchase.UpgradeModule#provideConversionPoint()}.
   */
  public static ConversionSource proxyProvideConversionPoint(Purchase.UpgradeModule instance) {
    return instance.provideConversionPoint();
  }
}
