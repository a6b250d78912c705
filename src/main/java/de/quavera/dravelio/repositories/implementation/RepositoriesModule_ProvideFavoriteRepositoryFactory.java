/*
 * Dagger Factory that assembles the FavoriteRepository from three providers, a SharedPreferences
 * instance and the country and server favorite resolvers, through
 * RepositoriesModule.provideFavoriteRepository.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.FavoriteRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideFavoriteRepositoryFactory
        implements Factory<FavoriteRepository> {
  private final RepositoriesModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<FavoriteStore.CountryFavoriteResolver> countryResolverProvider;

  private final Provider<FavoriteStore.ServerFavoriteResolver> serverResolverProvider;

  public RepositoriesModule_ProvideFavoriteRepositoryFactory(
      RepositoriesModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<FavoriteStore.CountryFavoriteResolver> countryResolverProvider,
      Provider<FavoriteStore.ServerFavoriteResolver> serverResolverProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.countryResolverProvider = countryResolverProvider;
    this.serverResolverProvider = serverResolverProvider;
  }

  @Override
  public FavoriteRepository get() {
    // The three providers are queried in argument order on every call, so each get may build fresh
    // resolvers unless they are scoped elsewhere; a null repository triggers a
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideFavoriteRepository(preferencesProvider.get(), countryResolverProvider.get(),
                serverResolverProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavoriteRepository> create(
      RepositoriesModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<FavoriteStore.CountryFavoriteResolver> countryResolverProvider,
      Provider<FavoriteStore.ServerFavoriteResolver> serverResolverProvider) {
    // Only stores the module and providers; nothing is resolved until get is called.
    return new RepositoriesModule_ProvideFavoriteRepositoryFactory(
        module, preferencesProvider, countryResolverProvider, serverResolverProvider);
  }

  /**
   * Takes already resolved dependencies and returns the module's result without the null check
   * done in get.
   */
  public static FavoriteRepository proxyProvideFavoriteRepository(
      RepositoriesModule instance,
      SharedPreferences preferences,
      FavoriteStore.CountryFavoriteResolver countryResolver,
      FavoriteStore.ServerFavoriteResolver serverResolver) {
    return instance.provideFavoriteRepository(preferences, countryResolver, serverResolver);
  }
}
