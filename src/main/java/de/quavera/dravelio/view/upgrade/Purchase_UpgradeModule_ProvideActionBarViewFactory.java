/*
 * Exposes the upgrade module's action-bar view as a factory; get() asks the module on every call,
 * and since the module constructs a new view each time, every injection gets its own instance.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;

public final class Purchase_UpgradeModule_ProvideActionBarViewFactory implements Factory<ActionBarComponent.View> {
  private final Purchase.UpgradeModule module;

  public Purchase_UpgradeModule_ProvideActionBarViewFactory(Purchase.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public ActionBarComponent.View get() {
    // A null view from the module raises NullPointerException here.
    return Preconditions.checkNotNull(module.provideActionBarView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActionBarComponent.View> create(Purchase.UpgradeModule module) {
    return new Purchase_UpgradeModule_ProvideActionBarViewFactory(module);
  }

  /**
   * Proxies {@link Purchase.UpgradeModule#provideActionBarView()}.
   */
  public static ActionBarComponent.View proxyProvideActionBarView(Purchase.UpgradeModule instance) {
    return instance.provideActionBarView();
  }
}
