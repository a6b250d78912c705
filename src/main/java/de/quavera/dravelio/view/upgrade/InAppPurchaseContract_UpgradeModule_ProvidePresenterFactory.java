/*
 * Supplies the upgrade presenter by calling the module's providePresenter. get() rejects a null
 * result with a NullPointerException. create wraps a module in a new factory, and the static proxy
 * calls the module directly.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InAppPurchaseContract_UpgradeModule_ProvidePresenterFactory implements Factory<InAppPurchaseContract.Presenter> {
  private final InAppPurchaseContract.UpgradeModule module;

  public InAppPurchaseContract_UpgradeModule_ProvidePresenterFactory(InAppPurchaseContract.UpgradeModule module) {  
    this.module = module;
  }

  @Override
  public InAppPurchaseContract.Presenter get() {  
    // The module builds a new UpgradePresenter per call, so two get() calls return two separate
    // presenters.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InAppPurchaseContract.Presenter> create(InAppPurchaseContract.UpgradeModule module) {  
    return new InAppPurchaseContract_UpgradeModule_ProvidePresenterFactory(module);
  }

  /**
   * This path skips the null check that get() applies.
   */
  public static InAppPurchaseContract.Presenter proxyProvidePresenter(InAppPurchaseContract.UpgradeModule instance) {
    return instance.providePresenter();
  }
}
