/*
 * Dagger factory yielding the SharedPreferences that the wrapped RepositoriesModule supplies
 * through its API links provider method, given a Context from appProvider. get hands off to the
 * static provideInstance, which resolves the Context and calls the proxy, while create only
 * bundles the module and provider. No result is cached here, so each get call reaches the module
 * method again.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideApiLinksSharedPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideApiLinksSharedPreferences$app_googleDravelioReleaseFactory(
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
    // The Context is fetched from appProvider on every call and passed straight to the module.
    return proxyProvideApiLinksSharedPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideApiLinksSharedPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideApiLinksSharedPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideApiLinksSharedPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideApiLinksSharedPreferences$app_googleDravelioRelease(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
