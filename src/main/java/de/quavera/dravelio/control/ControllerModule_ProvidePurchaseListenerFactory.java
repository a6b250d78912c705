/*
 * Dagger factory returning the PurchaseController.Listener from
 * ControllerModule.providePurchaseListener, which takes no arguments.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvidePurchaseListenerFactory
    implements Factory<PurchaseController.Listener> {
  private final ControllerModule module;

  public ControllerModule_ProvidePurchaseListenerFactory(ControllerModule module) {
    this.module = module;
  }

  @Override
  public PurchaseController.Listener get() {
    // The module method runs on each call, and a null listener is rejected with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providePurchaseListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseController.Listener> create(ControllerModule module) {
    return new ControllerModule_ProvidePurchaseListenerFactory(module);
  }

  /**
   * Direct call into the module that returns its result unchecked, so a null listener would pass
   * through here.
   */
  public static PurchaseController.Listener proxyProvidePurchaseListener(ControllerModule instance) {
    return instance.providePurchaseListener();
  }
}
