/*
 * Supplies the SharedPreferences produced by the RepositoriesModule time-preferences method. get()
 * fetches a Context from appProvider and passes it with the module to the static helper, which
 * calls the module and throws a NullPointerException if it returns null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTimePreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideTimePreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched anew on each call; no field holds it between calls.
    return provideTimePreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static SharedPreferences provideTimePreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideTimePreferences$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
