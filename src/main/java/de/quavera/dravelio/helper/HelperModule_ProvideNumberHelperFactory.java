/*
 * A Dagger Factory that supplies a NumberHelper through HelperModule.provideNumberHelper. It holds
 * only the module, since that method takes no arguments.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideNumberHelperFactory implements Factory<NumberHelper> {
  private final HelperModule module;

  public HelperModule_ProvideNumberHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public NumberHelper get() {
    // A null from the module throws with the message below.
    return Preconditions.checkNotNull(
        module.provideNumberHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NumberHelper> create(HelperModule module) {
    return new HelperModule_ProvideNumberHelperFactory(module);
  }

  /** Proxies {@link HelperModule#provideNumberHelper()}. */
  public static NumberHelper proxyProvideNumberHelper(HelperModule instance) {
    // Calls the module directly and skips the null check done in get.
    return instance.provideNumberHelper();
  }
}
