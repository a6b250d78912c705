/*
 * Supplies the plain SharedPreferences that the module opens for dedicated IP data from a Context,
 * using one provide method and refusing a null result.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideDedicatedIpPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideDedicatedIpPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched from its provider on each call. Which store is returned is decided by
    // the module, not by this class.
    return provideDedicatedIpPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideDedicatedIpPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideDedicatedIpPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideDedicatedIpPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // If the module method returns null, this throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideDedicatedIpPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
