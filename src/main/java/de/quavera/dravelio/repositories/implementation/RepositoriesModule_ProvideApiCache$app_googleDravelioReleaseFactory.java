/*
 * Supplies the SharedPreferences used as the API cache. get() resolves a Context from appProvider
 * and passes it through the static method to the module. Any choice of preferences name or mode
 * rests with the module method, since this factory only forwards the Context.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideApiCache$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * Resolved lazily, once per get() call, and never at construction.
   */
  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideApiCache$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideApiCache$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideApiCache$app_googleDravelioReleaseFactory create(RepositoriesModule module,
      Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideApiCache$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideApiCache$app_googleDravelioRelease(RepositoriesModule instance,
      Context app) {
    // The module must return a non-null SharedPreferences; otherwise this throws a
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideApiCache$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
