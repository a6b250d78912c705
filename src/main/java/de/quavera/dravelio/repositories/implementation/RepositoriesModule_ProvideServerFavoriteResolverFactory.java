/*
 * Supplies FavoriteStore.ServerFavoriteResolver to Dagger by passing the Application from the
 * stored provider to RepositoriesModule.provideServerFavoriteResolver, and rejects a null result
 * with a NullPointerException. The static create method mirrors the constructor, and the proxy
 * method calls the module directly without the null check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideServerFavoriteResolverFactory
    implements Factory<FavoriteStore.ServerFavoriteResolver> {
  private final RepositoriesModule module;

  private final Provider<Application> appProvider;

  public RepositoriesModule_ProvideServerFavoriteResolverFactory(
      RepositoriesModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public FavoriteStore.ServerFavoriteResolver get() {
    // The Application is fetched from its provider on each call, and the module method runs again
    // every time get is called.
    return Preconditions.checkNotNull(
        module.provideServerFavoriteResolver(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavoriteStore.ServerFavoriteResolver> create(
      RepositoriesModule module, Provider<Application> appProvider) {
    return new RepositoriesModule_ProvideServerFavoriteResolverFactory(module, appProvider);
  }

  /** Proxies {@link RepositoriesModule#provideServerFavoriteResolver(Application)}. */
  public static FavoriteStore.ServerFavoriteResolver proxyProvideServerFavoriteResolver(
      RepositoriesModule instance, Application app) {
    return instance.provideServerFavoriteResolver(app);
  }
}
