/*
 * Dagger factory that builds a PurchaseController by handing the Application from appProvider to
 * ControllerModule.providePurchaseController.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvidePurchaseControllerFactory
    implements Factory<PurchaseController> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvidePurchaseControllerFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PurchaseController get() {
    // Resolves the Application on every call. A null controller from the module raises
    // NullPointerException rather than being returned.
    return Preconditions.checkNotNull(
        module.providePurchaseController(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor with identical arguments.
   */
  public static Factory<PurchaseController> create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvidePurchaseControllerFactory(module, appProvider);
  }
}
