/*
 * Supplies an ICrmManager by passing a Context, a SettingsRepository, two OkHttpClient instances
 * and a Logger, all taken from providers on each get call, to ControllerModule's
 * provideCrmManager. get routes through the static provideCrmManager helper, so the null check
 * sits in one place for both the provider path and the direct path.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ControllerModule_ProvideCrmManagerFactory implements Factory<ICrmManager> {
  private final ControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsProvider;

  /**
   * Passed as the module's normalClient. The two OkHttpClient providers differ only by position,
   * so their order in the constructor and in create decides which client the module treats as
   * normal.
   */
  private final Provider<OkHttpClient> normalClientProvider;

  /**
   * Passed as domainFrontingClient, directly after normalClient.
   */
  private final Provider<OkHttpClient> domainFrontingClientProvider;

  private final Provider<Logger> loggerProvider;

  public ControllerModule_ProvideCrmManagerFactory(ControllerModule module,
      Provider<Context> contextProvider, Provider<SettingsRepository> settingsProvider,
      Provider<OkHttpClient> normalClientProvider,
      Provider<OkHttpClient> domainFrontingClientProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.normalClientProvider = normalClientProvider;
    this.domainFrontingClientProvider = domainFrontingClientProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ICrmManager get() {
    // Resolves all five providers in parameter order and delegates to the static helper, which
    // throws NullPointerException if the module returns null.
    return provideCrmManager(module, contextProvider.get(), settingsProvider.get(), normalClientProvider.get(), domainFrontingClientProvider.get(), loggerProvider.get());
  }

  public static ControllerModule_ProvideCrmManagerFactory create(ControllerModule module,
      Provider<Context> contextProvider, Provider<SettingsRepository> settingsProvider,
      Provider<OkHttpClient> normalClientProvider,
      Provider<OkHttpClient> domainFrontingClientProvider, Provider<Logger> loggerProvider) {
    return new ControllerModule_ProvideCrmManagerFactory(module, contextProvider, settingsProvider, normalClientProvider, domainFrontingClientProvider, loggerProvider);
  }

  /**
   * Can also be called directly with dependencies that are already built, with the same null
   * check.
   */
  public static ICrmManager provideCrmManager(ControllerModule instance, Context context,
      SettingsRepository settings, OkHttpClient normalClient,
      OkHttpClient domainFrontingClient, Logger logger) {
    return Preconditions.checkNotNull(instance.provideCrmManager(context, settings, normalClient, domainFrontingClient, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
