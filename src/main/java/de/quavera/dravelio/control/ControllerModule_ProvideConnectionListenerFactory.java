/*
 * Dagger factory returning the ConnectionController.Listener built by
 * ControllerModule.provideConnectionListener, which needs no dependencies.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideConnectionListenerFactory
    implements Factory<ConnectionController.Listener> {
  private final ControllerModule module;

  public ControllerModule_ProvideConnectionListenerFactory(ControllerModule module) {
    this.module = module;
  }

  @Override
  public ConnectionController.Listener get() {
    // Each call invokes the module method again. A null listener raises NullPointerException
    // instead of reaching the injected controller.
    return Preconditions.checkNotNull(
        module.provideConnectionListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionController.Listener> create(ControllerModule module) {
    return new ControllerModule_ProvideConnectionListenerFactory(module);
  }
}
