/*
 * Dagger factory for ServerHelper that needs only the wrapped HelperModule: get, provideInstance
 * and the proxy form a straight chain ending in the module's no-argument provider method, with
 * nothing cached between calls.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideServerHelper$app_googleDravelioReleaseFactory implements Factory<ServerHelper> {
  private final HelperModule module;

  public HelperModule_ProvideServerHelper$app_googleDravelioReleaseFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ServerHelper get() {
    return provideInstance(module);
  }

  public static ServerHelper provideInstance(HelperModule module) {
    return proxyProvideServerHelper$app_googleDravelioRelease(module);
  }

  public static HelperModule_ProvideServerHelper$app_googleDravelioReleaseFactory create(
      HelperModule module) {
    return new HelperModule_ProvideServerHelper$app_googleDravelioReleaseFactory(module);
  }

  public static ServerHelper proxyProvideServerHelper$app_googleDravelioRelease(
      HelperModule instance) {
    // A null result from the module is rejected here with a NullPointerException rather than
    // handed to the caller.
    return Preconditions.checkNotNull(
        instance.provideServerHelper$app_googleDravelioRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
