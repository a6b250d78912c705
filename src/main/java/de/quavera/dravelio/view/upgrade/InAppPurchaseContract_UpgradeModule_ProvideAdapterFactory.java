/*
 * Supplies a ProductsAdapter through the module's provideAdapter. get() turns a null result into a
 * NullPointerException; the static proxy returns whatever the module gives.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InAppPurchaseContract_UpgradeModule_ProvideAdapterFactory implements Factory<ProductsAdapter> {
  private final InAppPurchaseContract.UpgradeModule module;

  public InAppPurchaseContract_UpgradeModule_ProvideAdapterFactory(InAppPurchaseContract.UpgradeModule module) {  
    this.module = module;
  }

  @Override
  public ProductsAdapter get() {  
    // Each call yields a new ProductsAdapter, because the module constructs one per request.
    return Preconditions.checkNotNull(
        module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsAdapter> create(InAppPurchaseContract.UpgradeModule module) {  
    return new InAppPurchaseContract_UpgradeModule_ProvideAdapterFactory(module);
  }

  /**
   * No null check here, unlike get().
   */
  public static ProductsAdapter proxyProvideAdapter(InAppPurchaseContract.UpgradeModule instance) {
    return instance.provideAdapter();
  }
}
