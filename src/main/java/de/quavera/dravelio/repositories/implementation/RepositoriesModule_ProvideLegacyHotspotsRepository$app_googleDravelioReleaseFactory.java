/*
 * Dagger Factory that assembles the hotspots repository keyed by SituationType from five
 * dependencies: a Gson parser, the application SharedPreferences, the settings repository, a
 * WifiHelper and a Logger. It keeps one provider per dependency. On every get call it resolves all
 * five and passes them to RepositoriesModule in a fixed order. create and the constructor only
 * store the providers, so building the factory never touches the dependencies themselves.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.WifiHelper;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideLegacyHotspotsRepository$app_googleDravelioReleaseFactory implements Factory<HotspotsRepository<SituationType>> {
  private final RepositoriesModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * Its type alone does not set it apart from other SharedPreferences providers, so the code that
   * calls create must pass the intended one.
   */
  private final Provider<SharedPreferences> applicationPreferencesProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<WifiHelper> wifiHelperProvider;

  private final Provider<Logger> loggerProvider;

  public RepositoriesModule_ProvideLegacyHotspotsRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WifiHelper> wifiHelperProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.wifiHelperProvider = wifiHelperProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public HotspotsRepository<SituationType> get() {
    return provideInstance(module, gsonProvider, applicationPreferencesProvider, settingsRepositoryProvider, wifiHelperProvider, loggerProvider);
  }

  public static HotspotsRepository<SituationType> provideInstance(RepositoriesModule module,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WifiHelper> wifiHelperProvider,
      Provider<Logger> loggerProvider) {
    // Resolution order is gson, preferences, settings, wifi helper, logger. If a provider throws,
    // later ones are not asked and no repository is built.
    return proxyProvideLegacyHotspotsRepository$app_googleDravelioRelease(module, gsonProvider.get(), applicationPreferencesProvider.get(), settingsRepositoryProvider.get(), wifiHelperProvider.get(), loggerProvider.get());
  }

  public static RepositoriesModule_ProvideLegacyHotspotsRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WifiHelper> wifiHelperProvider,
      Provider<Logger> loggerProvider) {
    return new RepositoriesModule_ProvideLegacyHotspotsRepository$app_googleDravelioReleaseFactory(module, gsonProvider, applicationPreferencesProvider, settingsRepositoryProvider, wifiHelperProvider, loggerProvider);
  }

  /**
   * Takes already resolved values, skipping the providers, and goes straight to the module method.
   */
  public static HotspotsRepository<SituationType> proxyProvideLegacyHotspotsRepository$app_googleDravelioRelease(
      RepositoriesModule instance,
      Gson gson,
      SharedPreferences applicationPreferences,
      SettingsRepository settingsRepository,
      WifiHelper wifiHelper,
      Logger logger) {
    // A null repository from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLegacyHotspotsRepository$app_googleDravelioRelease(gson, applicationPreferences, settingsRepository, wifiHelper, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
