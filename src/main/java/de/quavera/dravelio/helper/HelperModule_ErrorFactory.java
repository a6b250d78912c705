/*
 * A Dagger Factory that supplies ErrorHelper by calling HelperModule.error on each get. It holds
 * only the module, so it needs no other bindings.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ErrorFactory implements Factory<ErrorHelper> {
  private final HelperModule module;

  public HelperModule_ErrorFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ErrorHelper get() {
    // If the module returns null, this throws with the message below instead of injecting null.
    return Preconditions.checkNotNull(
        module.error(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ErrorHelper> create(HelperModule module) {
    return new HelperModule_ErrorFactory(module);
  }

  /** Proxies {@link HelperModule#error()}. */
  public static ErrorHelper proxyError(HelperModule instance) {
    // Calls the module directly and skips the null check done in get.
    return instance.error();
  }
}
