/*
 * Supplies the SharedPreferences from the module's
 * provideUiStateTargetselection$app_googleDravelioRelease: get() passes it a Context from
 * appProvider and returns the result only when it is non-null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Matches the other factories in this package except for which module method it calls.
 */
public final class RepositoriesModule_ProvideUiStateTargetselection$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideUiStateTargetselection$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, appProvider);
  }

  /**
   * Public and static, so the value can be built from a module and a provider without holding a
   * factory; it runs again in full on every call.
   */
  public static SharedPreferences provideInstance(RepositoriesModule module,
      Provider<Context> appProvider) {
    return proxyProvideUiStateTargetselection$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideUiStateTargetselection$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideUiStateTargetselection$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences proxyProvideUiStateTargetselection$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // Example: if the module method returns null, this throws NullPointerException with the
    // message shown; otherwise the returned preferences pass through unchanged.
    return Preconditions.checkNotNull(instance.provideUiStateTargetselection$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
