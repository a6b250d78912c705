/*
 * Dagger Factory for a SharedPreferences instance, obtained by passing the Context from its
 * provider to RepositoriesModule.provideDefaultSharedPreferences.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideDefaultSharedPreferencesFactory
        implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideDefaultSharedPreferencesFactory(
      RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call asks the context provider again and calls the module again; a null result raises a
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideDefaultSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideDefaultSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Skips the provider and the null check.
   */
  public static SharedPreferences proxyProvideDefaultSharedPreferences(
      RepositoriesModule instance, Context context) {
    return instance.provideDefaultSharedPreferences(context);
  }
}
