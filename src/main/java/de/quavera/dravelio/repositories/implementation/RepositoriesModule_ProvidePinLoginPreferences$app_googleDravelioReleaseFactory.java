/*
 * Hands out the PIN-login SharedPreferences: get() delegates to the static provideInstance, which
 * takes a Context from appProvider and calls the module's
 * providePinLoginPreferences$app_googleDravelioRelease, refusing a null result.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidePinLoginPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * Called on every get(), so if the provider yields a new Context each time, the module sees a
   * different argument on each call.
   */
  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvidePinLoginPreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Goes through the static path, so instance and static callers share one code path and one null
   * check.
   */
  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvidePinLoginPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvidePinLoginPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvidePinLoginPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvidePinLoginPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // A null result raises NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(instance.providePinLoginPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
