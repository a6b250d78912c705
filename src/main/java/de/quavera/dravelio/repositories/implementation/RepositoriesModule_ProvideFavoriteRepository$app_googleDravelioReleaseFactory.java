/*
 * Dagger Factory that builds the favorite repository from a SharedPreferences store and the
 * country and server value item resolvers. The factory holds providers rather than values, so each
 * get call resolves all three afresh and passes them to RepositoriesModule. Whether the result is
 * shared depends on the module and the providers, not on this class.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.FavoriteRepository;
import de.quavera.dravelio.view.targetselection.tab.BaseValueItem;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideFavoriteRepository$app_googleDravelioReleaseFactory implements Factory<FavoriteRepository> {
  private final RepositoriesModule module;

  /**
   * Resolved only inside provideInstance, at each get call, not when the factory is built.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<BaseValueItem.CountryValueItemResolver> countryResolverProvider;

  private final Provider<BaseValueItem.ServerValueItemResolver> serverResolverProvider;

  public RepositoriesModule_ProvideFavoriteRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BaseValueItem.CountryValueItemResolver> countryResolverProvider,
      Provider<BaseValueItem.ServerValueItemResolver> serverResolverProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.countryResolverProvider = countryResolverProvider;
    this.serverResolverProvider = serverResolverProvider;
  }

  @Override
  public FavoriteRepository get() {
    return provideInstance(module, preferencesProvider, countryResolverProvider, serverResolverProvider);
  }

  public static FavoriteRepository provideInstance(RepositoriesModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BaseValueItem.CountryValueItemResolver> countryResolverProvider,
      Provider<BaseValueItem.ServerValueItemResolver> serverResolverProvider) {
    // Providers are resolved left to right: preferences, then country resolver, then server
    // resolver. If an earlier provider throws, the later ones are never asked.
    return proxyProvideFavoriteRepository$app_googleDravelioRelease(module, preferencesProvider.get(), countryResolverProvider.get(), serverResolverProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public static RepositoriesModule_ProvideFavoriteRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BaseValueItem.CountryValueItemResolver> countryResolverProvider,
      Provider<BaseValueItem.ServerValueItemResolver> serverResolverProvider) {
    return new RepositoriesModule_ProvideFavoriteRepository$app_googleDravelioReleaseFactory(module, preferencesProvider, countryResolverProvider, serverResolverProvider);
  }

  public static FavoriteRepository proxyProvideFavoriteRepository$app_googleDravelioRelease(
      RepositoriesModule instance,
      SharedPreferences preferences,
      BaseValueItem.CountryValueItemResolver countryResolver,
      BaseValueItem.ServerValueItemResolver serverResolver) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFavoriteRepository$app_googleDravelioRelease(preferences, countryResolver, serverResolver), "Cannot return null from a non-@Nullable @Provides method");
  }
}
