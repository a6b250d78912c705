/*
 * Dagger factory for FileHelper: the module's provider method takes no arguments, so the factory
 * only holds the module and checks that the result is not null.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory implements Factory<FileHelper> {
  private final HelperModule module;

  public HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public FileHelper get() {
    return provideFileHelper$app_googleDravelioRelease(module);
  }

  /**
   * Static entry point that wraps the module in a new factory; it does no work beyond the
   * constructor.
   */
  public static HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory create(HelperModule module) {
    return new HelperModule_ProvideFileHelper$app_googleDravelioReleaseFactory(module);
  }

  public static FileHelper provideFileHelper$app_googleDravelioRelease(HelperModule module) {
    return Preconditions.checkNotNull(
        module.provideFileHelper$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
