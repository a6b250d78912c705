/*
 * Supplies the application SharedPreferences by passing a resolved Context to the module. get()
 * fetches the Context from appProvider on every call and routes it through the static method. That
 * method turns a null result into a NullPointerException.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * Stored unresolved; nothing is fetched until get() is called.
   */
  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideApplicationPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideApplicationPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideApplicationPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // Same shape as the other SharedPreferences factories here; only the module method called
    // differs, and that method alone decides which store is returned.
    return Preconditions.checkNotNull(instance.provideApplicationPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
