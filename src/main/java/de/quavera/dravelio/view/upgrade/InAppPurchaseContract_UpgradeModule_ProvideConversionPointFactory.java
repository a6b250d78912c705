/*
 * Supplies the conversion source stored in UpgradeModule. Because the provide method is @Nullable,
 * get() returns the stored value as is, including null.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

import de.quavera.dravelio.tracking.model.ConversionSource;

public final class InAppPurchaseContract_UpgradeModule_ProvideConversionPointFactory implements Factory<ConversionSource> {
  private final InAppPurchaseContract.UpgradeModule module;

  public InAppPurchaseContract_UpgradeModule_ProvideConversionPointFactory(InAppPurchaseContract.UpgradeModule module) {  
    this.module = module;
  }

  @Nullable
  @Override
  public ConversionSource get() {  
    // There is no checkNotNull here, so a module built with a null conversion source yields null
    // to every consumer.
    return module.provideConversionPoint();
  }

  public static Factory<ConversionSource> create(InAppPurchaseContract.UpgradeModule module) {  
    return new InAppPurchaseContract_UpgradeModule_ProvideConversionPointFactory(module);
  }

  /**
   * Gives the same result as get(), since neither path checks for null.
   */
  public static ConversionSource proxyProvideConversionPoint(InAppPurchaseContract.UpgradeModule instance) {
    return instance.provideConversionPoint();
  }
}
