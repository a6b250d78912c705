/*
 * Exposes the upgrade module's presenter binding as a factory; get() delegates each call to the
 * module, which constructs a new presenter, and create() and the proxy give direct access.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Purchase_UpgradeModule_ProvidePresenterFactory implements Factory<Purchase.Presenter> {
  private final Purchase.UpgradeModule module;

  public Purchase_UpgradeModule_ProvidePresenterFactory(Purchase.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public Purchase.Presenter get() {
    // Rejects a null presenter with NullPointerException.
    return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Purchase.Presenter> create(Purchase.UpgradeModule module) {
    return new Purchase_UpgradeModule_ProvidePresenterFactory(module);
  }

  /**
   * Proxies {@link Purchase.UpgradeModule#providePresenter()}.
   */
  public static Purchase.Presenter proxyProvidePresenter(Purchase.UpgradeModule instance) {
    return instance.providePresenter();
  }
}
