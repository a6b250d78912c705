/*
 * Dagger factory for the ServerCandidateSelector. On each get() it pulls one Random, one
 * ExecutorService and one PingManager from its providers and passes the three to
 * ControllerModule.provideServerCandidateSelector. The module instance is fixed at construction,
 * while the three dependencies are resolved lazily on every call.
 */
package de.quavera.dravelio.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.pinger2.PingManager;

import java.util.Random;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ControllerModule_ProvideServerCandidateSelectorFactory
    implements Factory<ServerCandidateSelector> {
  private final ControllerModule module;

  /**
   * Kept as providers so that each get() obtains its values anew. Whether the values repeat across
   * calls depends on how each provider is bound.
   */
  private final Provider<Random> randomProvider;

  private final Provider<ExecutorService> serviceProvider;

  private final Provider<PingManager> pingManagerProvider;

  public ControllerModule_ProvideServerCandidateSelectorFactory(
      ControllerModule module,
      Provider<Random> randomProvider,
      Provider<ExecutorService> serviceProvider,
      Provider<PingManager> pingManagerProvider) {
    this.module = module;
    this.randomProvider = randomProvider;
    this.serviceProvider = serviceProvider;
    this.pingManagerProvider = pingManagerProvider;
  }

  @Override
  public ServerCandidateSelector get() {
    // Providers are queried in argument order: random, then executor, then ping manager. If any
    // get() throws, the module method is never reached, and a null selector raises
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideServerCandidateSelector(
            randomProvider.get(), serviceProvider.get(), pingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServerCandidateSelector> create(
      ControllerModule module,
      Provider<Random> randomProvider,
      Provider<ExecutorService> serviceProvider,
      Provider<PingManager> pingManagerProvider) {
    return new ControllerModule_ProvideServerCandidateSelectorFactory(
        module, randomProvider, serviceProvider, pingManagerProvider);
  }

  /**
   * Passes values the caller has already resolved straight to the module. It bypasses the
   * providers and the non-null check that get() performs.
   */
  public static ServerCandidateSelector proxyProvideServerCandidateSelector(
      ControllerModule instance,
      Random random,
      ExecutorService service,
      PingManager pingManager) {
    return instance.provideServerCandidateSelector(random, service, pingManager);
  }
}
