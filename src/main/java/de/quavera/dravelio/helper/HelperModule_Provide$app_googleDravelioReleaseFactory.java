/*
 * Dagger factory for UserInputHelper: get() calls the module's no-argument provider method and
 * rejects a null result with a NullPointerException.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_Provide$app_googleDravelioReleaseFactory implements Factory<UserInputHelper> {
  private final HelperModule module;

  public HelperModule_Provide$app_googleDravelioReleaseFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public UserInputHelper get() {
    return provide$app_googleDravelioRelease(module);
  }

  /**
   * Being static, this can call the module without creating a factory.
   */
  public static UserInputHelper provide$app_googleDravelioRelease(HelperModule module) {
    return Preconditions.checkNotNull(
        module.provide$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
