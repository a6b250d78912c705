/*
 * Supplies the SettingsRepository to Dagger by calling
 * RepositoriesModule.provideSettingsRepository with the application preferences and the Wi-Fi
 * protection preferences. The constructor and create only store the module and two providers. Each
 * get resolves both providers, runs the module method again and rejects a null result with a
 * NullPointerException. The proxy method makes the same call with given arguments and no null
 * check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSettingsRepositoryFactory
    implements Factory<SettingsRepository> {
  private final RepositoriesModule module;

  private final Provider<SharedPreferences> mApplicationPreferencesProvider;

  /**
   * Has the same type as mApplicationPreferencesProvider, so only position tells the two apart.
   * Keep application first and Wi-Fi protection second everywhere, because a swap would still
   * compile.
   */
  private final Provider<SharedPreferences> mWifiProtectionPreferencesProvider;

  public RepositoriesModule_ProvideSettingsRepositoryFactory(
      RepositoriesModule module,
      Provider<SharedPreferences> mApplicationPreferencesProvider,
      Provider<SharedPreferences> mWifiProtectionPreferencesProvider) {
    this.module = module;
    this.mApplicationPreferencesProvider = mApplicationPreferencesProvider;
    this.mWifiProtectionPreferencesProvider = mWifiProtectionPreferencesProvider;
  }

  @Override
  public SettingsRepository get() {
    // The application preferences are resolved before the Wi-Fi protection preferences.
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(
            mApplicationPreferencesProvider.get(), mWifiProtectionPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsRepository> create(
      RepositoriesModule module,
      Provider<SharedPreferences> mApplicationPreferencesProvider,
      Provider<SharedPreferences> mWifiProtectionPreferencesProvider) {
    return new RepositoriesModule_ProvideSettingsRepositoryFactory(
        module, mApplicationPreferencesProvider, mWifiProtectionPreferencesProvider);
  }

  /** Proxies {@link RepositoriesModule#provideSettingsRepository(SharedPreferences, SharedPreferences)}. */
  public static SettingsRepository proxyProvideSettingsRepository(
      RepositoriesModule instance,
      SharedPreferences applicationPreferences,
      SharedPreferences wifiPreferences) {
    return instance.provideSettingsRepository(applicationPreferences, wifiPreferences);
  }
}
