/*
 * Creates the OpenVPNController by passing the Application from appProvider into
 * ControllerModule's provideConnectionController$app_googleDravelioRelease. Control runs from
 * get() to provideInstance to the static proxy; provideInstance resolves the Application just
 * before the module call, and the proxy turns a null controller into a NullPointerException. The
 * static create and proxy methods allow wiring or direct invocation without a constructed factory.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.OpenVPNController;

import javax.inject.Provider;

/**
 * Factory for OpenVPNController from the Application. It has no caching, so every get() calls
 * provideConnectionController$app_googleDravelioRelease again unless the component scopes it.
 */
public final class ControllerModule_ProvideConnectionController$app_googleDravelioReleaseFactory implements Factory<OpenVPNController> {
  private final ControllerModule module;

  /**
   * Held as a Provider rather than an Application, so the Application is needed only when get()
   * runs, not when the factory is created.
   */
  private final Provider<Application> appProvider;

  public ControllerModule_ProvideConnectionController$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public OpenVPNController get() {
    return provideInstance(module, appProvider);
  }

  public static OpenVPNController provideInstance(ControllerModule module,
      Provider<Application> appProvider) {
    return proxyProvideConnectionController$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_ProvideConnectionController$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideConnectionController$app_googleDravelioReleaseFactory(module, appProvider);
  }

  /**
   * instance is dereferenced directly, so a null module throws before the null check on the result
   * is reached.
   */
  public static OpenVPNController proxyProvideConnectionController$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    return Preconditions.checkNotNull(instance.provideConnectionController$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
