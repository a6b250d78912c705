/*
 * Dagger factory for the PingManager, built by ControllerModule.providePingManager from the
 * ExecutorService that serviceProvider yields.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.pinger2.PingManager;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ControllerModule_ProvidePingManagerFactory implements Factory<PingManager> {
  private final ControllerModule module;

  private final Provider<ExecutorService> serviceProvider;

  public ControllerModule_ProvidePingManagerFactory(
      ControllerModule module, Provider<ExecutorService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PingManager get() {
    // The executor is resolved first and then handed to the module. A null PingManager is turned
    // into a NullPointerException carrying the given message.
    return Preconditions.checkNotNull(
        module.providePingManager(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PingManager> create(
      ControllerModule module, Provider<ExecutorService> serviceProvider) {
    return new ControllerModule_ProvidePingManagerFactory(module, serviceProvider);
  }

  /**
   * Calls the module method directly with an executor the caller already holds. It skips both the
   * provider and the non-null check done in get().
   */
  public static PingManager proxyProvidePingManager(
      ControllerModule instance, ExecutorService service) {
    return instance.providePingManager(service);
  }
}
