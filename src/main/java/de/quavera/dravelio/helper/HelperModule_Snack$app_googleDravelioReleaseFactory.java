/*
 * Dagger factory that supplies Snacker. Each get passes through provideInstance and the proxy
 * method to HelperModule's snack provider method. create binds the factory to one module instance.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_Snack$app_googleDravelioReleaseFactory implements Factory<Snacker> {
  private final HelperModule module;

  public HelperModule_Snack$app_googleDravelioReleaseFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public Snacker get() {
    return provideInstance(module);
  }

  public static Snacker provideInstance(HelperModule module) {
    return proxySnack$app_googleDravelioRelease(module);
  }

  public static HelperModule_Snack$app_googleDravelioReleaseFactory create(HelperModule module) {
    return new HelperModule_Snack$app_googleDravelioReleaseFactory(module);
  }

  public static Snacker proxySnack$app_googleDravelioRelease(HelperModule instance) {
    // If the module returns null, a NullPointerException carrying this message is thrown here
    // rather than returning null.
    return Preconditions.checkNotNull(instance.snack$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
