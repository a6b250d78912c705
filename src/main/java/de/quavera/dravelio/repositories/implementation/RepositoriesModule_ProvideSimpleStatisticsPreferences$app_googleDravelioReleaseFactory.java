/*
 * Provides the simple-statistics SharedPreferences for injection: get() delegates to
 * provideInstance, which gets a Context and calls the module's
 * provideSimpleStatisticsPreferences$app_googleDravelioRelease, then checks the result for null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSimpleStatisticsPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * Used only inside get(); construction does not call it, so building the factory never resolves
   * a Context.
   */
  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideSimpleStatisticsPreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvideSimpleStatisticsPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  /**
   * Static entry point for wiring: it stores both arguments without calling them, so no
   * preferences are created until get() is called.
   */
  public static RepositoriesModule_ProvideSimpleStatisticsPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideSimpleStatisticsPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  /**
   * Keeps the null check in one place for both the static and instance paths; a null return
   * becomes a NullPointerException.
   */
  public static SharedPreferences proxyProvideSimpleStatisticsPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    return Preconditions.checkNotNull(instance.provideSimpleStatisticsPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
