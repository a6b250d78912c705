/*
 * Supplies a ProgressListener typed on IPurchaseManager.Progress from ControllerModule's
 * progressListener$app_googleDravelioRelease, which takes no arguments, so unlike the other
 * factories here this one holds no Provider and depends only on the module. get() routes through
 * provideInstance to the static proxy, which enforces a non-null result.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.billing.IPurchaseManager;

public final class ControllerModule_ProgressListener$app_googleDravelioReleaseFactory implements Factory<ProgressListener<IPurchaseManager.Progress>> {
  private final ControllerModule module;

  public ControllerModule_ProgressListener$app_googleDravelioReleaseFactory(
      ControllerModule module) {
    this.module = module;
  }

  @Override
  public ProgressListener<IPurchaseManager.Progress> get() {
    return provideInstance(module);
  }

  /**
   * With no dependency to resolve, provideInstance only forwards the module to the proxy.
   */
  public static ProgressListener<IPurchaseManager.Progress> provideInstance(ControllerModule module) {
    return proxyProgressListener$app_googleDravelioRelease(module);
  }

  public static ControllerModule_ProgressListener$app_googleDravelioReleaseFactory create(
      ControllerModule module) {
    return new ControllerModule_ProgressListener$app_googleDravelioReleaseFactory(module);
  }

  public static ProgressListener<IPurchaseManager.Progress> proxyProgressListener$app_googleDravelioRelease(
      ControllerModule instance) {
    return Preconditions.checkNotNull(instance.progressListener$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
