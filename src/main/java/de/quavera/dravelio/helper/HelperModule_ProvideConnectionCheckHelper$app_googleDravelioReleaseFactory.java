/*
 * Dagger factory that produces a ConnectionCheckHelper from the wrapped HelperModule, feeding it
 * an Application, Logger, ExecutorService and SettingsRepository taken from four providers. get
 * forwards to the static provideInstance, which pulls one value from each provider and passes them
 * to the proxy method that calls the module. The factory keeps no result, so each get call queries
 * every provider again and calls the module anew.
 */
package de.quavera.dravelio.helper;

import android.app.Application;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class HelperModule_ProvideConnectionCheckHelper$app_googleDravelioReleaseFactory implements Factory<ConnectionCheckHelper> {
  private final HelperModule module;

  private final Provider<Application> appProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ExecutorService> serviceProvider;

  private final Provider<SettingsRepository> settingsProvider;

  public HelperModule_ProvideConnectionCheckHelper$app_googleDravelioReleaseFactory(
      HelperModule module, Provider<Application> appProvider,
      Provider<Logger> loggerProvider, Provider<ExecutorService> serviceProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.loggerProvider = loggerProvider;
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ConnectionCheckHelper get() {
    return provideInstance(module, appProvider, loggerProvider, serviceProvider, settingsProvider);
  }

  public static ConnectionCheckHelper provideInstance(HelperModule module,
      Provider<Application> appProvider, Provider<Logger> loggerProvider,
      Provider<ExecutorService> serviceProvider, Provider<SettingsRepository> settingsProvider) {
    // Providers are read in argument order app, logger, service, settings; whether each get()
    // returns a shared or a new object depends on that provider's own binding.
    return proxyProvideConnectionCheckHelper$app_googleDravelioRelease(module, appProvider.get(), loggerProvider.get(), serviceProvider.get(), settingsProvider.get());
  }

  public static HelperModule_ProvideConnectionCheckHelper$app_googleDravelioReleaseFactory create(
      HelperModule module, Provider<Application> appProvider, Provider<Logger> loggerProvider,
      Provider<ExecutorService> serviceProvider, Provider<SettingsRepository> settingsProvider) {
    return new HelperModule_ProvideConnectionCheckHelper$app_googleDravelioReleaseFactory(module, appProvider, loggerProvider, serviceProvider, settingsProvider);
  }

  public static ConnectionCheckHelper proxyProvideConnectionCheckHelper$app_googleDravelioRelease(
      HelperModule instance, Application app, Logger logger, ExecutorService service,
      SettingsRepository settingsRepository) {
    // checkNotNull converts a null return from the module into a NullPointerException carrying
    // this message, so callers of get never receive null from this factory.
    return Preconditions.checkNotNull(
        instance.provideConnectionCheckHelper$app_googleDravelioRelease(app, logger, service, settingsRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
