/*
 * Supplies an IConnectionFailTracker by calling ControllerModule's connectionFailTracker with an
 * Application, an IApi2Manager and an IVpnManager3.IClientDataRetriever, each taken from its
 * provider only when get runs. No tracker is stored, so every get call invokes the module method
 * again.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ConnectionFailTrackerFactory implements Factory<IConnectionFailTracker> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  private final Provider<IApi2Manager> api2Provider;

  private final Provider<IVpnManager3.IClientDataRetriever> clientDataRetrieverProvider;

  public ControllerModule_ConnectionFailTrackerFactory(ControllerModule module,
      Provider<Application> appProvider, Provider<IApi2Manager> api2Provider,
      Provider<IVpnManager3.IClientDataRetriever> clientDataRetrieverProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.api2Provider = api2Provider;
    this.clientDataRetrieverProvider = clientDataRetrieverProvider;
  }

  @Override
  public IConnectionFailTracker get() {
    // Providers are resolved in argument order (app, api2, retriever) on every call; a null
    // tracker from the module throws NullPointerException with the message below instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.connectionFailTracker(appProvider.get(), api2Provider.get(), clientDataRetrieverProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ConnectionFailTrackerFactory create(ControllerModule module,
      Provider<Application> appProvider, Provider<IApi2Manager> api2Provider,
      Provider<IVpnManager3.IClientDataRetriever> clientDataRetrieverProvider) {
    return new ControllerModule_ConnectionFailTrackerFactory(module, appProvider, api2Provider, clientDataRetrieverProvider);
  }

  /**
   * Same null guard as get, but the dependencies are passed in directly rather than through
   * providers.
   */
  public static IConnectionFailTracker connectionFailTracker(ControllerModule instance,
      Application app, IApi2Manager api2, IVpnManager3.IClientDataRetriever clientDataRetriever) {
    return Preconditions.checkNotNull(instance.connectionFailTracker(app, api2, clientDataRetriever), "Cannot return null from a non-@Nullable @Provides method");
  }
}
