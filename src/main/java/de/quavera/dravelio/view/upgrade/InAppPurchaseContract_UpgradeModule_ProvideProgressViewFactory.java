/*
 * Supplies the upgrade screen's progress view by calling the module's provideProgressView. get()
 * rejects a null result with a NullPointerException. create wraps a module in a new factory, and
 * the static proxy calls the module directly.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class InAppPurchaseContract_UpgradeModule_ProvideProgressViewFactory implements Factory<ProgressComponent.View> {
  private final InAppPurchaseContract.UpgradeModule module;

  public InAppPurchaseContract_UpgradeModule_ProvideProgressViewFactory(InAppPurchaseContract.UpgradeModule module) {  
    this.module = module;
  }

  @Override
  public ProgressComponent.View get() {  
    // Each call returns a new ProgressView, since the module constructs one per request.
    return Preconditions.checkNotNull(
        module.provideProgressView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressComponent.View> create(InAppPurchaseContract.UpgradeModule module) {  
    return new InAppPurchaseContract_UpgradeModule_ProvideProgressViewFactory(module);
  }

  /**
   * Skips the null check that get() applies.
   */
  public static ProgressComponent.View proxyProvideProgressView(InAppPurchaseContract.UpgradeModule instance) {
    return instance.provideProgressView();
  }
}
