/*
 * Supplies Snacker instances from HelperModule.snack(), which takes no arguments. get() throws
 * NullPointerException if the module returns null, while the static proxy returns the module's
 * value unchecked.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_SnackFactory implements Factory<Snacker> {
  private final HelperModule module;

  public HelperModule_SnackFactory(HelperModule module) {

    this.module = module;
  }

  @Override
  public Snacker get() {
    return Preconditions.checkNotNull(
        module.snack(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Snacker> create(HelperModule module) {

    return new HelperModule_SnackFactory(module);
  }

  /** Proxies {@link HelperModule#snack()}. */
  public static Snacker proxySnack(HelperModule instance) {

    return instance.snack();
  }
}
