/*
 * Dagger factory that supplies ApiV1Helper from HelperModule. get runs provideInstance, which runs
 * the proxy method, which calls the module's provider method. create wraps one module instance,
 * and that same instance serves every later get.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ApiHelper$app_googleDravelioReleaseFactory implements Factory<ApiV1Helper> {
  private final HelperModule module;

  public HelperModule_ApiHelper$app_googleDravelioReleaseFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ApiV1Helper get() {
    return provideInstance(module);
  }

  public static ApiV1Helper provideInstance(HelperModule module) {
    return proxyApiHelper$app_googleDravelioRelease(module);
  }

  public static HelperModule_ApiHelper$app_googleDravelioReleaseFactory create(HelperModule module) {
    return new HelperModule_ApiHelper$app_googleDravelioReleaseFactory(module);
  }

  public static ApiV1Helper proxyApiHelper$app_googleDravelioRelease(HelperModule instance) {
    // A null from the module stops here with a NullPointerException carrying this message, so no
    // null helper is ever handed out.
    return Preconditions.checkNotNull(instance.apiHelper$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
