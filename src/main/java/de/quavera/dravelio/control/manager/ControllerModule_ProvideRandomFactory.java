/*
 * Provides a java.util.Random through ControllerModule.provideRandom, which takes no inputs, so
 * this factory holds only the module.
 */
package de.quavera.dravelio.control.manager;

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
    // Each call asks the module again, and a null return fails here with the message below instead
    // of reaching callers.
    return Preconditions.checkNotNull(module.provideRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Random> create(ControllerModule module) {
    return new ControllerModule_ProvideRandomFactory(module);
  }

  /** Proxies {@link ControllerModule#provideRandom()}. */
  public static Random proxyProvideRandom(ControllerModule instance) {
    return instance.provideRandom();
  }
}
