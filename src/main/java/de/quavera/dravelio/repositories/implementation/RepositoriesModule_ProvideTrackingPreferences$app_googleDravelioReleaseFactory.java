/*
 * Provides the tracking SharedPreferences on demand through provideInstance, which gets a Context
 * and calls the module's provideTrackingPreferences$app_googleDravelioRelease, failing at once on
 * a null result.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTrackingPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * Supplies the Context argument; its get() is called once for each call to the factory's get().
   */
  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideTrackingPreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  /**
   * Steps are: resolve the Context, call the module, check for null; a failure in any step passes
   * up to the caller of get().
   */
  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvideTrackingPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  /**
   * Neither argument is checked here; a null module only shows up when get() first calls into it.
   */
  public static RepositoriesModule_ProvideTrackingPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideTrackingPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideTrackingPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // Enforces that the provides method never hands back null.
    return Preconditions.checkNotNull(instance.provideTrackingPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
