/*
 * Dagger factory returning the SharedPreferences that RepositoriesModule's billing provider method
 * builds from a Context. get delegates to provideInstance, which resolves the Context from
 * appProvider and hands it to the proxy; create merely stores the module and provider. Every get
 * call repeats this chain, since the factory caches nothing.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideBilling$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideBilling$app_googleDravelioReleaseFactory(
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
    // A Context is drawn from appProvider on each build before the module is called.
    return proxyProvideBilling$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideBilling$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideBilling$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideBilling$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideBilling$app_googleDravelioRelease(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
