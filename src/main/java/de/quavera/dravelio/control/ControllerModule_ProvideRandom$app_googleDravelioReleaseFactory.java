/*
 * Supplies a java.util.Random to the graph through the ControllerModule's provider method. The
 * module is the only dependency, so get(), provideInstance and the proxy just pass it straight
 * through.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

public final class ControllerModule_ProvideRandom$app_googleDravelioReleaseFactory implements Factory<Random> {
  private final ControllerModule module;

  public ControllerModule_ProvideRandom$app_googleDravelioReleaseFactory(ControllerModule module) {
    this.module = module;
  }

  @Override
  public Random get() {
    return provideInstance(module);
  }

  public static Random provideInstance(ControllerModule module) {
    return proxyProvideRandom$app_googleDravelioRelease(module);
  }

  public static ControllerModule_ProvideRandom$app_googleDravelioReleaseFactory create(
      ControllerModule module) {
    return new ControllerModule_ProvideRandom$app_googleDravelioReleaseFactory(module);
  }

  public static Random proxyProvideRandom$app_googleDravelioRelease(
      ControllerModule instance) {
    // A null Random from the module ends in a NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNull(instance.provideRandom$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
