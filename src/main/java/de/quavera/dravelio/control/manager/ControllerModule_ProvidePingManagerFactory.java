/*
 * Builds a PingManager by resolving the ExecutorService provider and passing that service to
 * ControllerModule.providePingManager. Nothing is cached here: each get() resolves the executor
 * and calls the module again, so any sharing of one PingManager must come from whatever holds this
 * factory.
 */
package de.quavera.dravelio.control.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.pinger2.PingManager;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ControllerModule_ProvidePingManagerFactory implements Factory<PingManager> {
  private final ControllerModule module;

  private final Provider<ExecutorService> serviceProvider;

  public ControllerModule_ProvidePingManagerFactory(ControllerModule module, Provider<ExecutorService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PingManager get() {
    // The executor is resolved before the module is called, and a null PingManager from the module
    // raises an exception with the message below.
    return Preconditions.checkNotNull(
        module.providePingManager(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PingManager> create(ControllerModule module, Provider<ExecutorService> serviceProvider) {
    return new ControllerModule_ProvidePingManagerFactory(module, serviceProvider);
  }

  /** Proxies {@link ControllerModule#providePingManager(ExecutorService)}. */
  public static PingManager proxyProvidePingManager(ControllerModule instance, ExecutorService service) {
    return instance.providePingManager(service);
  }
}
