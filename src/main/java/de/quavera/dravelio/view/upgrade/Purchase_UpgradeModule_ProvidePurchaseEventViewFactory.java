/*
 * Exposes the upgrade module's purchase-events view as a factory; get() delegates each call and
 * rejects null, create() wraps a module, and the proxy calls the module directly.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent;

public final class Purchase_UpgradeModule_ProvidePurchaseEventViewFactory implements Factory<PurchaseEventsComponent.View> {
  private final Purchase.UpgradeModule module;

  public Purchase_UpgradeModule_ProvidePurchaseEventViewFactory(Purchase.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public PurchaseEventsComponent.View get() {
    // The module builds a new event view per call, so unlike the progress view this instance is
    // not shared between injections.
    return Preconditions.checkNotNull(module.providePurchaseEventView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseEventsComponent.View> create(Purchase.UpgradeModule module) {
    return new Purchase_UpgradeModule_ProvidePurchaseEventViewFactory(module);
  }

  /**
   * Proxies {@link Purchase.UpgradeModule#providePurchaseEventView()}.
   */
  public static PurchaseEventsComponent.View proxyProvidePurchaseEventView(Purchase.UpgradeModule instance) {
    return instance.providePurchaseEventView();
  }
}
