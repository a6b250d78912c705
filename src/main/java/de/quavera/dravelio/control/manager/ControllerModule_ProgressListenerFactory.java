/*
 * Supplies a ProgressListener for PurchaseManager progress by calling
 * ControllerModule.progressListener. The module is the only dependency, so get() needs no
 * provider. A null result would throw a NullPointerException, and proxyProgressListener calls the
 * method without that check.
 */
package de.quavera.dravelio.control.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.listeners.ProgressListener;

public final class ControllerModule_ProgressListenerFactory
    implements Factory<ProgressListener<PurchaseManager.Progress>> {
  private final ControllerModule module;

  public ControllerModule_ProgressListenerFactory(ControllerModule module) {
    this.module = module;
  }

  @Override
  public ProgressListener<PurchaseManager.Progress> get() {
    // Every get() returns a no-op listener, so all progress updates passed to it are discarded.
    return Preconditions.checkNotNull(
        module.progressListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressListener<PurchaseManager.Progress>> create(ControllerModule module) {
    return new ControllerModule_ProgressListenerFactory(module);
  }

  /** Proxies {@link ControllerModule#progressListener()}. */
  public static ProgressListener<PurchaseManager.Progress> proxyProgressListener(
      ControllerModule instance) {
    return instance.progressListener();
  }
}
