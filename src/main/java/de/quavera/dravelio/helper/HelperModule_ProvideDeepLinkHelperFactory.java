/*
 * A Dagger Factory that supplies a DeepLinkHelper from HelperModule.provideDeepLinkHelper. It
 * needs no other bindings, so it holds only the module.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideDeepLinkHelperFactory
    implements Factory<DeepLinkHelper> {
  private final HelperModule module;

  public HelperModule_ProvideDeepLinkHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkHelper get() {
    // A null from the module throws with the message below.
    return Preconditions.checkNotNull(
        module.provideDeepLinkHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeepLinkHelper> create(HelperModule module) {
    return new HelperModule_ProvideDeepLinkHelperFactory(module);
  }

  /** Proxies {@link HelperModule#provideDeepLinkHelper()}. */
  public static DeepLinkHelper proxyProvideDeepLinkHelper(HelperModule instance) {
    // Calls the module directly, without the null check done in get.
    return instance.provideDeepLinkHelper();
  }
}
