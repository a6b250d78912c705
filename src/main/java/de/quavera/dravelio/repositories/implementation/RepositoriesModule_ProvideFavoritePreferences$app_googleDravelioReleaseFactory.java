/*
 * Supplies the SharedPreferences that the module opens for favorites from a Context, via one
 * provide method, and rejects a null result. Its output has the same type as several other stores,
 * so it is told apart only by where it is wired.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context provider is queried on every call, and the module picks the actual store.
    return provideFavoritePreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideFavoritePreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideFavoritePreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFavoritePreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
