/*
 * Dagger Factory that builds the FavoriteStore.CountryFavoriteResolver from the Application given
 * by its provider, through RepositoriesModule.provideCountryFavoriteResolver.
 */
package de.quavera.dravelio.repositories.implementation;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCountryFavoriteResolverFactory
        implements Factory<FavoriteStore.CountryFavoriteResolver> {
  private final RepositoriesModule module;

  private final Provider<Application> appProvider;

  public RepositoriesModule_ProvideCountryFavoriteResolverFactory(
      RepositoriesModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public FavoriteStore.CountryFavoriteResolver get() {
    // The module is called anew on every get, and a null resolver fails here with a
    // NullPointerException instead of reaching the favorite repository.
    return Preconditions.checkNotNull(
        module.provideCountryFavoriteResolver(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavoriteStore.CountryFavoriteResolver> create(
      RepositoriesModule module, Provider<Application> appProvider) {
    return new RepositoriesModule_ProvideCountryFavoriteResolverFactory(module, appProvider);
  }

  /**
   * Takes the Application directly and returns the module's result without a null check.
   */
  public static FavoriteStore.CountryFavoriteResolver
      proxyProvideCountryFavoriteResolver(RepositoriesModule instance, Application app) {
    return instance.provideCountryFavoriteResolver(app);
  }
}
