/*
 * Dagger factory for ErrorHelper. get, provideInstance and the proxy method form a chain that ends
 * in HelperModule's error provider method. create ties the factory to one module, which each later
 * call reuses.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_Error$app_googleDravelioReleaseFactory implements Factory<ErrorHelper> {
  private final HelperModule module;

  public HelperModule_Error$app_googleDravelioReleaseFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ErrorHelper get() {
    return provideInstance(module);
  }

  public static ErrorHelper provideInstance(HelperModule module) {
    return proxyError$app_googleDravelioRelease(module);
  }

  public static HelperModule_Error$app_googleDravelioReleaseFactory create(HelperModule module) {
    return new HelperModule_Error$app_googleDravelioReleaseFactory(module);
  }

  public static ErrorHelper proxyError$app_googleDravelioRelease(HelperModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers always receive an instance.
    return Preconditions.checkNotNull(instance.error$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
