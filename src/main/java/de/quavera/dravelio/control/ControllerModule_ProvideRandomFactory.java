/*
 * Dagger factory supplying the java.util.Random produced by ControllerModule.provideRandom.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

public final class ControllerModule_ProvideRandomFactory implements Factory<Random> {
  private final ControllerModule module;

  public ControllerModule_ProvideRandomFactory(ControllerModule module) {
    this.module = module;
  }

  @Override
  public Random get() {
    // Each get() asks the module again. A null Random raises NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.provideRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Random> create(ControllerModule module) {
    return new ControllerModule_ProvideRandomFactory(module);
  }

  /**
   * Direct module call without the non-null check that get() applies.
   */
  public static Random proxyProvideRandom(ControllerModule instance) {
    return instance.provideRandom();
  }
}
