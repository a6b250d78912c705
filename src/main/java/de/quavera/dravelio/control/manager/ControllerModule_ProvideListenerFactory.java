/*
 * Supplies the ConnectionController.Listener binding: each get() fetches the Application from its
 * provider and hands it to ControllerModule.provideListener, and fails with an exception if the
 * module returns null. create() only wraps the module and the provider, so the Application is
 * first requested when get() runs.
 */
package de.quavera.dravelio.control.manager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.ConnectionController;

import javax.inject.Provider;

public final class ControllerModule_ProvideListenerFactory implements Factory<ConnectionController.Listener> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideListenerFactory(ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectionController.Listener get() {
    return Preconditions.checkNotNull(
        module.provideListener(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionController.Listener> create(ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideListenerFactory(module, appProvider);
  }

  /** Proxies {@link ControllerModule#provideListener(Application)}. */
  public static ConnectionController.Listener proxyProvideListener(ControllerModule instance, Application app) {
    // Unlike get(), this calls the module directly with a ready Application and does not check the
    // result for null.
    return instance.provideListener(app);
  }
}
