/*
 * Exposes the home module's purchase-events view as an injectable factory: get() asks the module
 * for a view on every call and refuses a null result, create() wraps a module in a new factory,
 * and the static proxy calls the module method directly without the null check.
 */
package de.quavera.dravelio.view.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent;

public final class HomeScreen_HomeModule_ProvidePurchaseEventViewFactory implements Factory<PurchaseEventsComponent.View> {
  private final HomeScreen.HomeModule module;

  public HomeScreen_HomeModule_ProvidePurchaseEventViewFactory(HomeScreen.HomeModule module) {
    this.module = module;
  }

  @Override
  public PurchaseEventsComponent.View get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.providePurchaseEventView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseEventsComponent.View> create(HomeScreen.HomeModule module) {
    return new HomeScreen_HomeModule_ProvidePurchaseEventViewFactory(module);
  }

  /**
   * Proxies {@link HomeScreen.HomeModule#providePurchaseEventView()}.
   */
  public static PurchaseEventsComponent.View proxyProvidePurchaseEventView(HomeScreen.HomeModule instance) {
    return instance.providePurchaseEventView();
  }
}
