/*
 * A Dagger Factory that supplies a VersionHelper by calling HelperModule.provideVersionHelper on
 * each get. It has no dependencies beyond the module.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideVersionHelperFactory implements Factory<VersionHelper> {
  private final HelperModule module;

  public HelperModule_ProvideVersionHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public VersionHelper get() {
    // A null result from the module throws with the message below, so it is never injected.
    return Preconditions.checkNotNull(
        module.provideVersionHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VersionHelper> create(HelperModule module) {
    return new HelperModule_ProvideVersionHelperFactory(module);
  }

  /** Proxies {@link HelperModule#provideVersionHelper()}. */
  public static VersionHelper proxyProvideVersionHelper(HelperModule instance) {
    // Calls the module directly and skips the null check.
    return instance.provideVersionHelper();
  }
}
