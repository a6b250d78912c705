/*
 * Produces a DebugInfoManager from the Application by way of ControllerModule's
 * debugManager$app_googleDravelioRelease, as a Dagger Factory. The call order is get(), then
 * provideInstance, which pulls the Application from appProvider, then the static proxy, which
 * invokes the module and rejects null. No result is stored, so repeated get() calls reach the
 * module each time.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.debug.DebugInfoManager;

import javax.inject.Provider;

public final class ControllerModule_DebugManager$app_googleDravelioReleaseFactory implements Factory<DebugInfoManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_DebugManager$app_googleDravelioReleaseFactory(ControllerModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public DebugInfoManager get() {
    return provideInstance(module, appProvider);
  }

  public static DebugInfoManager provideInstance(ControllerModule module,
      Provider<Application> appProvider) {
    return proxyDebugManager$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_DebugManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_DebugManager$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static DebugInfoManager proxyDebugManager$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    // A null DebugInfoManager from the module ends here in a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(instance.debugManager$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
