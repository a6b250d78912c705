/*
 * Dagger factory that builds a ConnectionController by passing the Application from appProvider to
 * ControllerModule.provideConnectionController.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvideConnectionControllerFactory
    implements Factory<ConnectionController> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideConnectionControllerFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectionController get() {
    // The Application is fetched on every get(). A null from the module method becomes a
    // NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideConnectionController(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor with identical arguments.
   */
  public static Factory<ConnectionController> create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideConnectionControllerFactory(module, appProvider);
  }
}
