/*
 * Yields the IPurchaseManager by giving ControllerModule's
 * providePurchaseController_v2$app_googleDravelioRelease the Application from appProvider. get()
 * defers to the static provideInstance, which fetches the Application and calls the static proxy,
 * where the module method runs and its result is checked for null. Nothing is cached here, so each
 * get() asks the module for an IPurchaseManager again; any sharing has to come from the module or
 * from scoping around this factory.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.billing.IPurchaseManager;

import javax.inject.Provider;

public final class ControllerModule_ProvidePurchaseController_v2$app_googleDravelioReleaseFactory implements Factory<IPurchaseManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvidePurchaseController_v2$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IPurchaseManager get() {
    return provideInstance(module, appProvider);
  }

  /**
   * The Application is resolved on each call, just before the module method runs.
   */
  public static IPurchaseManager provideInstance(ControllerModule module,
      Provider<Application> appProvider) {
    return proxyProvidePurchaseController_v2$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_ProvidePurchaseController_v2$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvidePurchaseController_v2$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static IPurchaseManager proxyProvidePurchaseController_v2$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    // A null IPurchaseManager from providePurchaseController_v2$app_googleDravelioRelease throws
    // a NullPointerException at this check.
    return Preconditions.checkNotNull(instance.providePurchaseController_v2$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
