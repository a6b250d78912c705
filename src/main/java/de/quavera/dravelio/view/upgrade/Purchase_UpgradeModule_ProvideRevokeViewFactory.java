/*
 * Exposes the upgrade module's revoke view as a factory; create() wraps a module and the proxy
 * calls the module method without the null check.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.revoke.RevokeComponent;

public final class Purchase_UpgradeModule_ProvideRevokeViewFactory implements Factory<RevokeComponent.View> {
  private final Purchase.UpgradeModule module;

  public Purchase_UpgradeModule_ProvideRevokeViewFactory(Purchase.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public RevokeComponent.View get() {
    // The module returns a fresh view each time; a null result would throw NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.provideRevokeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RevokeComponent.View> create(Purchase.UpgradeModule module) {
    return new Purchase_UpgradeModule_ProvideRevokeViewFactory(module);
  }

  /**
   * Proxies {@link Purchase.UpgradeModule#provideRevokeView()}.
   */
  public static RevokeComponent.View proxyProvideRevokeView(Purchase.UpgradeModule instance) {
    return instance.provideRevokeView();
  }
}
