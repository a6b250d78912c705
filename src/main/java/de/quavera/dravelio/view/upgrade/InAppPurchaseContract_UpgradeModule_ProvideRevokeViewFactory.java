/*
 * Dagger factory that obtains the revoke view from the upgrade module: get() asks the module on
 * every call and rejects a null result, while the static proxy calls the module directly without
 * that check.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.revoke.RevokeComponent;

/**
 * Returns the {@link RevokeComponent}.
 *
 */
public final class InAppPurchaseContract_UpgradeModule_ProvideRevokeViewFactory implements Factory<RevokeComponent.View> {
  /**
   * Module whose provideRevokeView() supplies each instance; it is held for the whole life of this
   * factory.
   */
  private final InAppPurchaseContract.UpgradeModule module;

  public InAppPurchaseContract_UpgradeModule_ProvideRevokeViewFactory(InAppPurchaseContract.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public RevokeComponent.View get() {
    // Fails with NullPointerException carrying this message when the module returns null.
    return Preconditions.checkNotNull(
        module.provideRevokeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RevokeComponent.View> create(InAppPurchaseContract.UpgradeModule module) {
    return new InAppPurchaseContract_UpgradeModule_ProvideRevokeViewFactory(module);
  }

  /** Proxies {@link InAppPurchaseContract.UpgradeModule#provideRevokeView()}. */
  public static RevokeComponent.View proxyProvideRevokeView(
      InAppPurchaseContract.UpgradeModule instance) {
    return instance.provideRevokeView();
  }
}
