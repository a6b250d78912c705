/*
 * Produces the PurchaseManager through ControllerModule.providePurchaseController_v2 and passes it
 * the Application taken from the provider at the moment get() runs. A null result is rejected with
 * an exception, while the static proxy makes the same module call without that check.
 */
package de.quavera.dravelio.control.manager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvidePurchaseController_v2Factory implements Factory<PurchaseManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvidePurchaseController_v2Factory(
    ControllerModule module,
    Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PurchaseManager get() {
    // PurchaseManager also has a members injector in this package that fills its dependency
    // fields, but get() only calls the module method and does not run that injector.
    return Preconditions.checkNotNull(
        module.providePurchaseController_v2(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseManager> create(
      ControllerModule module,
      Provider<Application> appProvider) {
    return new ControllerModule_ProvidePurchaseController_v2Factory(module, appProvider);
  }

  /** Proxies {@link ControllerModule#providePurchaseController_v2(Application)}. */
  public static PurchaseManager proxyProvidePurchaseController_v2(ControllerModule instance, Application app) {
    return instance.providePurchaseController_v2(app);
  }
}
