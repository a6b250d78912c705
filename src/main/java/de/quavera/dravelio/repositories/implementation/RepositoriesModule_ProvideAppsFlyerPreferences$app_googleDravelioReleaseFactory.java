/*
 * Supplies a SharedPreferences by handing a resolved Context to the module method this factory is
 * tied to, then null-checking what comes back. The Context is drawn from appProvider on each
 * get().
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppsFlyerPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * The only dependency. The constructor and create() keep it unresolved until get() is called.
   */
  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideAppsFlyerPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideAppsFlyerPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideAppsFlyerPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideAppsFlyerPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideAppsFlyerPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // Differs from the other SharedPreferences factories only in the module method it calls, so
    // the store it yields is whatever that method opens.
    return Preconditions.checkNotNull(instance.provideAppsFlyerPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
