/*
 * Supplies the SharedPreferences that the module returns as the link cache for a Context, passing
 * the Context to one provide method and rejecting null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideLinkCache$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideLinkCache$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call asks the Context provider again. This class keeps no reference to a previously
    // returned store.
    return provideLinkCache$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideLinkCache$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideLinkCache$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideLinkCache$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // If the module returns null, this throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideLinkCache$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
