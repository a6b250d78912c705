/*
 * Builds the light-server-by-id SharedPreferences for injection by getting a Context from
 * appProvider and passing it to the module's
 * provideLightServerByIdPreferences$app_googleDravelioRelease; the result is returned only if it
 * is non-null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideLightServerByIdPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideLightServerByIdPreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  /**
   * Static, so a caller holding a module and a provider can get the value without building a
   * factory; appProvider.get() runs before the module method because Java evaluates arguments
   * first.
   */
  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvideLightServerByIdPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  /**
   * Same result as calling the constructor directly; each call creates a new factory, and nothing
   * is shared between calls.
   */
  public static RepositoriesModule_ProvideLightServerByIdPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideLightServerByIdPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  /**
   * Any exception thrown by the module passes through unchanged; only a null result is turned into
   * a NullPointerException.
   */
  public static SharedPreferences proxyProvideLightServerByIdPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    return Preconditions.checkNotNull(instance.provideLightServerByIdPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
