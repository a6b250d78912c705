/*
 * Supplies the UserManager binding by passing the Application from its provider to
 * ControllerModule.provideUserManager. UserManager is an interface, so the module decides the
 * concrete type that is returned.
 */
package de.quavera.dravelio.control.manager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvideUserManagerFactory implements Factory<UserManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideUserManagerFactory(ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public UserManager get() {
    // Every get() calls the module afresh, and a null return becomes an exception instead of being
    // handed to the consumer.
    return Preconditions.checkNotNull(
        module.provideUserManager(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserManager> create(ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideUserManagerFactory(module, appProvider);
  }

  /** Proxies {@link ControllerModule#provideUserManager(Application)}. */
  public static UserManager proxyProvideUserManager(ControllerModule instance, Application app) {
    return instance.provideUserManager(app);
  }
}
