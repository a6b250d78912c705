/*
 * Supplies the hotspots repository keyed by SituationType to Dagger's object graph by delegating
 * to RepositoriesModule.provideLegacyHotspotsRepository. The constructor and create only store the
 * module and four providers, and nothing is resolved until get runs. Each get call pulls a value
 * from every provider in the order Gson, application preferences, settings repository, Wi-Fi
 * helper, and passes them to the module method. This factory keeps no repository of its own. The
 * static proxy method calls the same module method with ready arguments and skips the null check
 * that get performs.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.WifiHelper;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideLegacyHotspotsRepositoryFactory
    implements Factory<HotspotsRepository<SituationType>> {
  private final RepositoriesModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> applicationPreferencesProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<WifiHelper> wifiHelperProvider;

  public RepositoriesModule_ProvideLegacyHotspotsRepositoryFactory(
      RepositoriesModule module,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WifiHelper> wifiHelperProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.wifiHelperProvider = wifiHelperProvider;
  }

  @Override
  public HotspotsRepository<SituationType> get() {
    // checkNotNull throws a NullPointerException with the given message when the module method
    // returns null, so get never hands null to the graph.
    return Preconditions.checkNotNull(
        module.provideLegacyHotspotsRepository(
            gsonProvider.get(),
            applicationPreferencesProvider.get(),
            settingsRepositoryProvider.get(),
            wifiHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor that returns the instance typed as the Factory
   * interface; it stores the same five references and resolves nothing.
   */
  public static Factory<HotspotsRepository<SituationType>> create(
      RepositoriesModule module,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WifiHelper> wifiHelperProvider) {
    return new RepositoriesModule_ProvideLegacyHotspotsRepositoryFactory(
        module,
        gsonProvider,
        applicationPreferencesProvider,
        settingsRepositoryProvider,
        wifiHelperProvider);
  }

  /** Proxies {@link RepositoriesModule#provideLegacyHotspotsRepository(Gson, SharedPreferences, SettingsRepository, WifiHelper)}. */
  public static HotspotsRepository<SituationType> proxyProvideLegacyHotspotsRepository(
      RepositoriesModule instance,
      Gson gson,
      SharedPreferences applicationPreferences,
      SettingsRepository settingsRepository,
      WifiHelper wifiHelper) {
    return instance.provideLegacyHotspotsRepository(
        gson, applicationPreferences, settingsRepository, wifiHelper);
  }
}
