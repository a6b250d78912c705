/*
 * Supplies an IConnectionChecker built by ControllerModule's
 * provideConnectionChecker$app_googleDravelioRelease from seven dependencies: the Application, a
 * Logger, two OkHttpClient instances, the settings and target selection repositories, and the
 * IVpnManager3. Because both HTTP clients have the type OkHttpClient, the factory holds two
 * separate providers and passes them to the module strictly by position, newClientProvider first
 * and fallbackClientProvider second. Providers are resolved only inside get, once per call, and
 * nothing is cached.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.connectioncheck.IConnectionChecker;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory implements Factory<IConnectionChecker> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Feeds the module's newClient parameter. The two OkHttpClient providers cannot be told apart by
   * type, so swapping the constructor arguments would silently swap the clients without any error.
   */
  private final Provider<OkHttpClient> newClientProvider;

  /**
   * Feeds the module's fallbackClient parameter and is always passed after newClient.
   */
  private final Provider<OkHttpClient> fallbackClientProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<TargetSelectionRepository> targetSelectionRepositoryProvider;

  /**
   * Resolved last in get, so the VPN manager is requested only after every other dependency has
   * been supplied.
   */
  private final Provider<IVpnManager3> vpnManagerProvider;

  public ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider,
      Provider<Logger> loggerProvider, Provider<OkHttpClient> newClientProvider,
      Provider<OkHttpClient> fallbackClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TargetSelectionRepository> targetSelectionRepositoryProvider,
      Provider<IVpnManager3> vpnManagerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.loggerProvider = loggerProvider;
    this.newClientProvider = newClientProvider;
    this.fallbackClientProvider = fallbackClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.targetSelectionRepositoryProvider = targetSelectionRepositoryProvider;
    this.vpnManagerProvider = vpnManagerProvider;
  }

  @Override
  public IConnectionChecker get() {
    // All seven providers are called in parameter order before the module runs; a null checker
    // from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideConnectionChecker$app_googleDravelioRelease(appProvider.get(), loggerProvider.get(), newClientProvider.get(), fallbackClientProvider.get(), settingsRepositoryProvider.get(), targetSelectionRepositoryProvider.get(), vpnManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider,
      Provider<Logger> loggerProvider, Provider<OkHttpClient> newClientProvider,
      Provider<OkHttpClient> fallbackClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TargetSelectionRepository> targetSelectionRepositoryProvider,
      Provider<IVpnManager3> vpnManagerProvider) {
    return new ControllerModule_ProvideConnectionChecker$app_googleDravelioReleaseFactory(module, appProvider, loggerProvider, newClientProvider, fallbackClientProvider, settingsRepositoryProvider, targetSelectionRepositoryProvider, vpnManagerProvider);
  }

  /**
   * Direct form that takes already resolved objects; newClient and fallbackClient must be given in
   * this order, for the same reason as in the constructor.
   */
  public static IConnectionChecker provideConnectionChecker$app_googleDravelioRelease(
      ControllerModule instance, Application app, Logger logger, OkHttpClient newClient,
      OkHttpClient fallbackClient, SettingsRepository settingsRepository,
      TargetSelectionRepository targetSelectionRepository, IVpnManager3 vpnManager) {
    return Preconditions.checkNotNull(instance.provideConnectionChecker$app_googleDravelioRelease(app, logger, newClient, fallbackClient, settingsRepository, targetSelectionRepository, vpnManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
