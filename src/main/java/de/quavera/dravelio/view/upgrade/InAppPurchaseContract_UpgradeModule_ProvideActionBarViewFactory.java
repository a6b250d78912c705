/*
 * Supplies the upgrade screen's action bar view by calling the module's provideActionBarView.
 * get() rejects a null result with a NullPointerException. create wraps a module in a new factory,
 * and the static proxy calls the module directly.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;

public final class InAppPurchaseContract_UpgradeModule_ProvideActionBarViewFactory implements Factory<ActionBarComponent.View> {
  private final InAppPurchaseContract.UpgradeModule module;

  public InAppPurchaseContract_UpgradeModule_ProvideActionBarViewFactory(InAppPurchaseContract.UpgradeModule module) {  
    this.module = module;
  }

  @Override
  public ActionBarComponent.View get() {  
    // Each call asks the module again, and the module builds a new ActionBarView every time.
    return Preconditions.checkNotNull(
        module.provideActionBarView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActionBarComponent.View> create(InAppPurchaseContract.UpgradeModule module) {  
    return new InAppPurchaseContract_UpgradeModule_ProvideActionBarViewFactory(module);
  }

  /**
   * Skips the null check that get() applies.
   */
  public static ActionBarComponent.View proxyProvideActionBarView(InAppPurchaseContract.UpgradeModule instance) {
    return instance.provideActionBarView();
  }
}
