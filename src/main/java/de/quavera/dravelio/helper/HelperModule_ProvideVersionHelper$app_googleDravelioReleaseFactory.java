/*
 * Dagger factory for VersionHelper: it calls the module's no-argument provider method and rejects
 * a null result.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory implements Factory<VersionHelper> {
  private final HelperModule module;

  public HelperModule_ProvideVersionHelper$app_googleDravelioReleaseFactory(
      HelperModule module) {
    this.module = module;
  }

  @Override
  public VersionHelper get() {
    return provideVersionHelper$app_googleDravelioRelease(module);
  }

  public static VersionHelper provideVersionHelper$app_googleDravelioRelease(HelperModule module) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideVersionHelper$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
