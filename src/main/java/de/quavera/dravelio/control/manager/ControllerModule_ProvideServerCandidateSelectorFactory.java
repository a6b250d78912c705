/*
 * Assembles a ServerCandidateSelector from three dependencies: a Random, an ExecutorService and a
 * PingManager. Each comes from its own provider and is passed to
 * ControllerModule.provideServerCandidateSelector. The constructor and create() store the
 * providers unresolved, so nothing is built until get() is called. Java evaluates arguments left
 * to right, so on each get() the Random is obtained first, then the executor, then the
 * PingManager.
 */
package de.quavera.dravelio.control.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.pinger2.PingManager;

import java.util.Random;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ControllerModule_ProvideServerCandidateSelectorFactory implements Factory<ServerCandidateSelector> {
  private final ControllerModule module;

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
    // If one provider throws, the providers after it are not asked and the module method is not
    // reached. A null selector from the module raises an exception.
    return Preconditions.checkNotNull(
        module.provideServerCandidateSelector(randomProvider.get(), serviceProvider.get(), pingManagerProvider.get()),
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
   * Proxies {@link ControllerModule#provideServerCandidateSelector(Random, ExecutorService,
   * PingManager)}.
   */
  public static ServerCandidateSelector proxyProvideServerCandidateSelector(
      ControllerModule instance,
      Random random,
      ExecutorService service,
      PingManager pingManager) {
    // Takes dependencies that are already built and applies no null check to the returned
    // selector.
    return instance.provideServerCandidateSelector(random, service, pingManager);
  }
}
