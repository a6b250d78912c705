/*
 * A Dagger Factory that supplies a UserInputHelper through HelperModule.provide. It has no
 * dependencies beyond the module.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideFactory implements Factory<UserInputHelper> {
  private final HelperModule module;

  public HelperModule_ProvideFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public UserInputHelper get() {
    // A null return throws with the message below.
    return Preconditions.checkNotNull(
        module.provide(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInputHelper> create(HelperModule module) {
    return new HelperModule_ProvideFactory(module);
  }

  /** Proxies {@link HelperModule#provide()}. */
  public static UserInputHelper proxyProvide(HelperModule instance) {
    // Calls the module directly and skips the null check.
    return instance.provide();
  }
}
