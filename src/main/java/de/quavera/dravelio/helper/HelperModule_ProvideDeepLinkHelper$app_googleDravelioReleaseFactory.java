/*
 * Dagger factory for DeepLinkHelper. It needs no other dependencies: get goes through
 * provideInstance and the proxy method to HelperModule's provider method. create builds the
 * factory around a single module, and that module is used for all lookups.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideDeepLinkHelper$app_googleDravelioReleaseFactory implements Factory<DeepLinkHelper> {
  private final HelperModule module;

  public HelperModule_ProvideDeepLinkHelper$app_googleDravelioReleaseFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkHelper get() {
    return provideInstance(module);
  }

  public static DeepLinkHelper provideInstance(HelperModule module) {
    return proxyProvideDeepLinkHelper$app_googleDravelioRelease(module);
  }

  public static HelperModule_ProvideDeepLinkHelper$app_googleDravelioReleaseFactory create(
      HelperModule module) {
    return new HelperModule_ProvideDeepLinkHelper$app_googleDravelioReleaseFactory(module);
  }

  public static DeepLinkHelper proxyProvideDeepLinkHelper$app_googleDravelioRelease(
      HelperModule instance) {
    // Rejects a null from the module with a NullPointerException carrying this message instead of
    // passing null on.
    return Preconditions.checkNotNull(instance.provideDeepLinkHelper$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
