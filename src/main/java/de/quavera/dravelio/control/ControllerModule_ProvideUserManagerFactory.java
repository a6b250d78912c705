/*
 * Dagger factory that builds a UserManager by passing the Application from appProvider to
 * ControllerModule.provideUserManager.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvideUserManagerFactory implements Factory<UserManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideUserManagerFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public UserManager get() {
    // The Application is fetched on each call. A null UserManager from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUserManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor with identical arguments.
   */
  public static Factory<UserManager> create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideUserManagerFactory(module, appProvider);
  }
}
