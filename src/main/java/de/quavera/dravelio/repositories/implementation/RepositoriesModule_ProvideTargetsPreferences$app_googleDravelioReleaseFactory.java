/*
 * Supplies the SharedPreferences that the module opens for targets from a Context. It rejects a
 * null result, and its output matches the targets input of the target selection factory by type.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call fetches the Context anew, and the module decides which store to return.
    return provideTargetsPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideTargetsPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideTargetsPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideTargetsPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
