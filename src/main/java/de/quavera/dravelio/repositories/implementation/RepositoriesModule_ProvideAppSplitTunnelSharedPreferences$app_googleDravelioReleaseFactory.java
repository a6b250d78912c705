/*
 * Supplies a SharedPreferences by passing an Application, rather than a plain Context, to the
 * module method. get() resolves the Application on each call. The static method null-checks what
 * the module returns.
 */
package de.quavera.dravelio.repositories.implementation;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  /**
   * Requires an Application provider specifically. A Provider<Context> cannot be substituted
   * because the generic types differ.
   */
  private final Provider<Application> appProvider;

  public RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideAppSplitTunnelSharedPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Application> appProvider) {
    return new RepositoriesModule_ProvideAppSplitTunnelSharedPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideAppSplitTunnelSharedPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Application application) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAppSplitTunnelSharedPreferences$app_googleDravelioRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
