/*
 * Supplies an ExecutorService straight from ControllerModule's
 * provideService$app_googleDravelioRelease, which takes no dependencies, so the factory holds only
 * the module.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class ControllerModule_ProvideService$app_googleDravelioReleaseFactory implements Factory<ExecutorService> {
  private final ControllerModule module;

  public ControllerModule_ProvideService$app_googleDravelioReleaseFactory(ControllerModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // Delegates to the static helper, so a null executor throws NullPointerException; every get
    // call invokes the module method again.
    return provideService$app_googleDravelioRelease(module);
  }

  public static ExecutorService provideService$app_googleDravelioRelease(ControllerModule instance) {
    return Preconditions.checkNotNull(instance.provideService$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
