/*
 * Supplies the SharedPreferences that the module returns as the default store for a Context. get()
 * fetches the Context, passes it with the module to the static helper, and the helper turns a null
 * result into an exception.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * This is the only dependency besides the module instance. It is read lazily, inside get(), not
   * in the constructor.
   */
  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDefaultSharedPreferences$app_googleDravelioRelease(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideDefaultSharedPreferences$app_googleDravelioReleaseFactory(module, contextProvider);
  }

  public static SharedPreferences provideDefaultSharedPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context context) {
    // Throws NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(instance.provideDefaultSharedPreferences$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
