/*
 * Produces the purchase SharedPreferences through the chain get(), provideInstance, then the proxy
 * method; the Context from appProvider is passed to the module's
 * providePurchasePreferences$app_googleDravelioRelease, and a null result is rejected.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidePurchasePreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  /**
   * The object the provides method is called on; it is stored as given, so the same module
   * instance serves every get().
   */
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvidePurchasePreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  /**
   * Calls appProvider.get() each time it runs; nothing is memoized here.
   */
  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvidePurchasePreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvidePurchasePreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvidePurchasePreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  /**
   * Public and static, so the module method can be called with a Context that is already in hand,
   * without going through the provider.
   */
  public static SharedPreferences proxyProvidePurchasePreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    return Preconditions.checkNotNull(instance.providePurchasePreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
