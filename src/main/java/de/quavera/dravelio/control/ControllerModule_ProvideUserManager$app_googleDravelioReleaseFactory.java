/*
 * Supplies an IUserManager by passing the Application from appProvider to ControllerModule's
 * provideUserManager$app_googleDravelioRelease, following a chain from get() to provideInstance to
 * the static proxy. provideInstance resolves the Application on every call, and the proxy runs the
 * module method and rejects a null result, so callers of get() never receive null.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.user.IUserManager;

import javax.inject.Provider;

public final class ControllerModule_ProvideUserManager$app_googleDravelioReleaseFactory implements Factory<IUserManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideUserManager$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IUserManager get() {
    return provideInstance(module, appProvider);
  }

  public static IUserManager provideInstance(ControllerModule module,
      Provider<Application> appProvider) {
    return proxyProvideUserManager$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_ProvideUserManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideUserManager$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static IUserManager proxyProvideUserManager$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    // A null IUserManager from the module makes checkNotNull throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideUserManager$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
