/*
 * A Dagger Factory that supplies a LogHelper by calling HelperModule.provideLogHelper on each get.
 * It has no dependencies beyond the module.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideLogHelperFactory implements Factory<LogHelper> {
  private final HelperModule module;

  public HelperModule_ProvideLogHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public LogHelper get() {
    // A null from the module throws with the message below.
    return Preconditions.checkNotNull(
        module.provideLogHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogHelper> create(HelperModule module) {
    return new HelperModule_ProvideLogHelperFactory(module);
  }

  /** Proxies {@link HelperModule#provideLogHelper()}. */
  public static LogHelper proxyProvideLogHelper(HelperModule instance) {
    // Calls the module directly, without the null check.
    return instance.provideLogHelper();
  }
}
