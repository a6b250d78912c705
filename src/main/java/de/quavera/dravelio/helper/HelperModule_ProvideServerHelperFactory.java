/*
 * A Dagger Factory that supplies a ServerHelper by calling HelperModule.provideServerHelper. It
 * needs no bindings beyond the module.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideServerHelperFactory implements Factory<ServerHelper> {
  private final HelperModule module;

  public HelperModule_ProvideServerHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ServerHelper get() {
    // If the module returns null, this throws with the message below rather than injecting null.
    return Preconditions.checkNotNull(
        module.provideServerHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServerHelper> create(HelperModule module) {
    return new HelperModule_ProvideServerHelperFactory(module);
  }

  /** Proxies {@link HelperModule#provideServerHelper()}. */
  public static ServerHelper proxyProvideServerHelper(HelperModule instance) {
    // Calls the module directly, without the null check.
    return instance.provideServerHelper();
  }
}
