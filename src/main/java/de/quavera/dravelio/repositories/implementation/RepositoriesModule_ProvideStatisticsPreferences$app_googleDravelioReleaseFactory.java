/*
 * Delivers the statistics SharedPreferences: a Context from appProvider is passed to the module's
 * provideStatisticsPreferences$app_googleDravelioRelease, and the result is returned only if it is
 * non-null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Both fields are final and set once, so a given factory always uses the same module and provider.
 */
public final class RepositoriesModule_ProvideStatisticsPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideStatisticsPreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Returns whatever the module returns on this call; two calls give the same object only if the
   * module itself returns the same one.
   */
  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvideStatisticsPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideStatisticsPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideStatisticsPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideStatisticsPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // A null from the module ends in a NullPointerException here and is never injected as a value.
    return Preconditions.checkNotNull(instance.provideStatisticsPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
