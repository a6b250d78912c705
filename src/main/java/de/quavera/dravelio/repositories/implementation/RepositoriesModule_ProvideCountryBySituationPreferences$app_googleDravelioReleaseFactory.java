/*
 * Dagger factory producing the SharedPreferences that RepositoriesModule's country-by-situation
 * provider method creates from a Context. get calls provideInstance, which resolves the Context
 * from appProvider and passes it to the proxy wrapping the module call; create only pairs the
 * module with the provider. The factory holds no result, so each get call goes back to the module.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCountryBySituationPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideCountryBySituationPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    // Looks up the Context from appProvider each time rather than storing one in the factory.
    return proxyProvideCountryBySituationPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideCountryBySituationPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideCountryBySituationPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideCountryBySituationPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // If the module yields null, checkNotNull throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideCountryBySituationPreferences$app_googleDravelioRelease(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
