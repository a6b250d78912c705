/*
 * Supplies the ProductsAdapter from UpgradeScreen.UpgradeModule.provideAdapter, calling it anew on
 * each get and failing on a null result.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeScreen_UpgradeModule_ProvideAdapterFactory implements Factory<ProductsAdapter> {
  private final UpgradeScreen.UpgradeModule module;

  public UpgradeScreen_UpgradeModule_ProvideAdapterFactory(UpgradeScreen.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public ProductsAdapter get() {
    return provideInstance(module);
  }

  public static ProductsAdapter provideInstance(UpgradeScreen.UpgradeModule module) {
    return proxyProvideAdapter(module);
  }

  public static UpgradeScreen_UpgradeModule_ProvideAdapterFactory create(
      UpgradeScreen.UpgradeModule module) {
    return new UpgradeScreen_UpgradeModule_ProvideAdapterFactory(module);
  }

  public static ProductsAdapter proxyProvideAdapter(UpgradeScreen.UpgradeModule instance) {
    // A null adapter from the module ends in a NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
