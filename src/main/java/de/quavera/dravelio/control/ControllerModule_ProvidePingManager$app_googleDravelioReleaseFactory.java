/*
 * Supplies PingManager instances to the dependency graph by calling the matching provider method
 * on a ControllerModule. get() forwards to provideInstance, which pulls an Application and an
 * ExecutorService from the stored providers. It hands them, with the module, to the proxy method,
 * where the call and the null check happen; create() is the static way to build the factory.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.pinger2.PingManager;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ControllerModule_ProvidePingManager$app_googleDravelioReleaseFactory implements Factory<PingManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  private final Provider<ExecutorService> serviceProvider;

  public ControllerModule_ProvidePingManager$app_googleDravelioReleaseFactory(ControllerModule module,
      Provider<Application> appProvider, Provider<ExecutorService> serviceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PingManager get() {
    return provideInstance(module, appProvider, serviceProvider);
  }

  public static PingManager provideInstance(ControllerModule module,
      Provider<Application> appProvider, Provider<ExecutorService> serviceProvider) {
    // Both providers are queried on every call, in argument order with the Application first. The
    // module therefore receives whatever those providers return at that moment.
    return proxyProvidePingManager$app_googleDravelioRelease(module, appProvider.get(), serviceProvider.get());
  }

  public static ControllerModule_ProvidePingManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider,
      Provider<ExecutorService> serviceProvider) {
    return new ControllerModule_ProvidePingManager$app_googleDravelioReleaseFactory(module, appProvider, serviceProvider);
  }

  public static PingManager proxyProvidePingManager$app_googleDravelioRelease(
      ControllerModule instance, Application app, ExecutorService service) {
    // checkNotNull turns a null result from the module into a NullPointerException carrying this
    // message, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.providePingManager$app_googleDravelioRelease(app, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
