/*
 * Supplies the server-by-situation SharedPreferences: the Context from appProvider is passed to
 * the module's provideServerBySituationPreferences$app_googleDravelioRelease, and the non-null
 * result is returned to the injector.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory extends Provider, so this class can be passed anywhere a Provider<SharedPreferences> is
 * expected.
 */
public final class RepositoriesModule_ProvideServerBySituationPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideServerBySituationPreferences$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  /**
   * The Context is resolved first, so if appProvider.get() throws, the module method is never
   * reached.
   */
  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvideServerBySituationPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideServerBySituationPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideServerBySituationPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideServerBySituationPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // Example: if the module returns null, this throws NullPointerException with the message
    // "Cannot return null from a non-@Nullable @Provides method"; if it returns preferences, that
    // same object is passed back.
    return Preconditions.checkNotNull(instance.provideServerBySituationPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
