/*
 * Supplies a ConnectionController by passing the Application from its provider to
 * ControllerModule.provideConnectionController. get() resolves the Application again on every call
 * and rejects a null result. create() and the static proxy build the same object, create() through
 * a new factory and the proxy directly.
 */
package de.quavera.dravelio.control.manager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.ConnectionController;

import javax.inject.Provider;

public final class ControllerModule_ProvideConnectionControllerFactory implements Factory<ConnectionController> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideConnectionControllerFactory(ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectionController get() {
    // A null from the module method becomes an exception carrying the message below, so consumers
    // of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideConnectionController(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionController> create(ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideConnectionControllerFactory(module, appProvider);
  }

  /** Proxies {@link ControllerModule#provideConnectionController(Application)}. */
  public static ConnectionController proxyProvideConnectionController(ControllerModule instance, Application app) {
    // Calls the module with an Application that is already resolved and applies no null check to
    // the result.
    return instance.provideConnectionController(app);
  }
}
