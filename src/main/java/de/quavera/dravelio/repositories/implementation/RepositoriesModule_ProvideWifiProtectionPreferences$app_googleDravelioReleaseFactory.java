/*
 * Supplies the SharedPreferences that the RepositoriesModule wifi-protection method creates from a
 * Context. Callers obtain the factory through create or the constructor, then call get(). get()
 * resolves appProvider and passes the Context to the static provide method, which calls the module
 * and throws a NullPointerException on a null result.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // appProvider is queried only here, never in the constructor or in create.
    return provideWifiProtectionPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideWifiProtectionPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideWifiProtectionPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideWifiProtectionPreferences$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
