/*
 * Supplies the installation SharedPreferences on demand: get() takes a Context from the held
 * provider, passes it to
 * RepositoriesModule.provideInstallationPreferences$app_googleDravelioRelease, and rejects a null
 * result.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideInstallationPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  /**
   * Stored as given and never checked for null here, so a null module only fails at the first
   * get(), as a NullPointerException.
   */
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideInstallationPreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Nothing is cached: each call reads appProvider again and calls the module method again, so
   * whether two calls return the same object depends only on the module.
   */
  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvideInstallationPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideInstallationPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideInstallationPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideInstallationPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // Throws NullPointerException with this message when the module returns null, so callers of
    // get() never receive null.
    return Preconditions.checkNotNull(instance.provideInstallationPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
