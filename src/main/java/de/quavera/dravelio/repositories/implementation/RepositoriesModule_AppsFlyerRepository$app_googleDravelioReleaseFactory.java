/*
 * Supplies the repository bound to the AppsFlyerRepository contract by asking RepositoriesModule
 * for it, using SharedPreferences drawn from an injected provider. get() resolves the preferences
 * on each call and passes them to the static method. That method forwards them to the module and
 * rejects a null result. create() only wraps the module and the provider; it resolves nothing.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;

import javax.inject.Provider;

public final class RepositoriesModule_AppsFlyerRepository$app_googleDravelioReleaseFactory implements Factory<AppsFlyerRepository> {
  private final RepositoriesModule module;

  /**
   * Resolved again on every get(). Whether that yields one shared preferences object or a new one
   * depends on how this provider was bound.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public RepositoriesModule_AppsFlyerRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppsFlyerRepository get() {
    return appsFlyerRepository$app_googleDravelioRelease(module, preferencesProvider.get());
  }

  public static RepositoriesModule_AppsFlyerRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<SharedPreferences> preferencesProvider) {
    return new RepositoriesModule_AppsFlyerRepository$app_googleDravelioReleaseFactory(module, preferencesProvider);
  }

  public static AppsFlyerRepository appsFlyerRepository$app_googleDravelioRelease(
      RepositoriesModule instance, SharedPreferences preferences) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so callers of get() never receive null.
    return Preconditions.checkNotNull(
        instance.appsFlyerRepository$app_googleDravelioRelease(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
