/*
 * Builds a ServerCandidateSelector for the graph from four dependencies: an Application, a Random,
 * an ExecutorService and a PingManager, each taken from a provider held since construction. get()
 * hands off to provideInstance, which resolves each provider and passes the values to the proxy.
 * The proxy calls the ControllerModule's provider method and rejects a null result.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.pinger2.PingManager;

import java.util.Random;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ControllerModule_ProvideServerCandidateSelector$app_googleDravelioReleaseFactory implements Factory<ServerCandidateSelector> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  private final Provider<Random> randomProvider;

  private final Provider<ExecutorService> serviceProvider;

  private final Provider<PingManager> pingManagerProvider;

  public ControllerModule_ProvideServerCandidateSelector$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider,
      Provider<Random> randomProvider, Provider<ExecutorService> serviceProvider,
      Provider<PingManager> pingManagerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.randomProvider = randomProvider;
    this.serviceProvider = serviceProvider;
    this.pingManagerProvider = pingManagerProvider;
  }

  @Override
  public ServerCandidateSelector get() {
    // Each call resolves the providers again; this factory keeps no instance of its own, so any
    // reuse of a single selector depends on how the providers are scoped.
    return provideInstance(module, appProvider, randomProvider, serviceProvider, pingManagerProvider);
  }

  public static ServerCandidateSelector provideInstance(ControllerModule module,
      Provider<Application> appProvider, Provider<Random> randomProvider,
      Provider<ExecutorService> serviceProvider, Provider<PingManager> pingManagerProvider) {
    // Java evaluates arguments left to right, so the providers are resolved in the order
    // Application, Random, ExecutorService, PingManager. If any of them throws, the later ones are
    // not asked and the module method is never reached.
    return proxyProvideServerCandidateSelector$app_googleDravelioRelease(module, appProvider.get(), randomProvider.get(), serviceProvider.get(), pingManagerProvider.get());
  }

  public static ControllerModule_ProvideServerCandidateSelector$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider,
      Provider<Random> randomProvider, Provider<ExecutorService> serviceProvider,
      Provider<PingManager> pingManagerProvider) {
    return new ControllerModule_ProvideServerCandidateSelector$app_googleDravelioReleaseFactory(module, appProvider, randomProvider, serviceProvider, pingManagerProvider);
  }

  public static ServerCandidateSelector proxyProvideServerCandidateSelector$app_googleDravelioRelease(
      ControllerModule instance, Application app, Random random, ExecutorService service,
      PingManager pingManager) {
    // Any null from the module surfaces as a NullPointerException with this message instead of a
    // null selector.
    return Preconditions.checkNotNull(instance.provideServerCandidateSelector$app_googleDravelioRelease(app, random, service, pingManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
