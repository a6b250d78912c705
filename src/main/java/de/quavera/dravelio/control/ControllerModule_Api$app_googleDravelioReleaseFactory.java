/*
 * Builds an ApiManager for Dagger's Factory interface by handing the Application from appProvider
 * to ControllerModule's api$app_googleDravelioRelease method and rejecting a null result. Each
 * get() goes through provideInstance, which fetches the Application anew and delegates to the
 * static proxy, so no instance is kept between calls.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.api.ApiManager;

import javax.inject.Provider;

public final class ControllerModule_Api$app_googleDravelioReleaseFactory implements Factory<ApiManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_Api$app_googleDravelioReleaseFactory(ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ApiManager get() {
    return provideInstance(module, appProvider);
  }

  /**
   * This can be called without a factory object; appProvider.get() runs before the module method,
   * on every call.
   */
  public static ApiManager provideInstance(ControllerModule module, Provider<Application> appProvider) {
    return proxyApi$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_Api$app_googleDravelioReleaseFactory create(ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_Api$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static ApiManager proxyApi$app_googleDravelioRelease(ControllerModule instance, Application app) {
    // A null ApiManager from the module method makes checkNotNull throw a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.api$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
