/*
 * Builds the TargetSelectionRepository from a Gson instance, a DedicatedIpInfoRepository and two
 * SharedPreferences stores, one for favorites and one for targets. get() draws each input from its
 * provider and passes them to the module through the static helper, which refuses null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTargetSelectionRepositoryFactory implements Factory<TargetSelectionRepository> {
  private final RepositoriesModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<DedicatedIpInfoRepository> dipRepositoryProvider;

  /**
   * This and the next field have the same type, so the compiler cannot catch the two being
   * swapped. Keep favorites before targets in the constructor, create() and the helper.
   */
  private final Provider<SharedPreferences> preferencesFavoritesProvider;

  private final Provider<SharedPreferences> preferencesTargetsProvider;

  public RepositoriesModule_ProvideTargetSelectionRepositoryFactory(RepositoriesModule module,
      Provider<Gson> gsonProvider, Provider<DedicatedIpInfoRepository> dipRepositoryProvider,
      Provider<SharedPreferences> preferencesFavoritesProvider,
      Provider<SharedPreferences> preferencesTargetsProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.dipRepositoryProvider = dipRepositoryProvider;
    this.preferencesFavoritesProvider = preferencesFavoritesProvider;
    this.preferencesTargetsProvider = preferencesTargetsProvider;
  }

  @Override
  public TargetSelectionRepository get() {
    // Providers are called left to right: Gson, the dedicated IP repository, favorites, then
    // targets. Each call asks all four again.
    return provideTargetSelectionRepository(module, gsonProvider.get(), dipRepositoryProvider.get(), preferencesFavoritesProvider.get(), preferencesTargetsProvider.get());
  }

  public static RepositoriesModule_ProvideTargetSelectionRepositoryFactory create(
      RepositoriesModule module, Provider<Gson> gsonProvider,
      Provider<DedicatedIpInfoRepository> dipRepositoryProvider,
      Provider<SharedPreferences> preferencesFavoritesProvider,
      Provider<SharedPreferences> preferencesTargetsProvider) {
    return new RepositoriesModule_ProvideTargetSelectionRepositoryFactory(module, gsonProvider, dipRepositoryProvider, preferencesFavoritesProvider, preferencesTargetsProvider);
  }

  public static TargetSelectionRepository provideTargetSelectionRepository(
      RepositoriesModule instance, Gson gson, DedicatedIpInfoRepository dipRepository,
      SharedPreferences preferencesFavorites, SharedPreferences preferencesTargets) {
    // The two stores reach the module in favorites-then-targets order. A null result raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTargetSelectionRepository(gson, dipRepository, preferencesFavorites, preferencesTargets), "Cannot return null from a non-@Nullable @Provides method");
  }
}
