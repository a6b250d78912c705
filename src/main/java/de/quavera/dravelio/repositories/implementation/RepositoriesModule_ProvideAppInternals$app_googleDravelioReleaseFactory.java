/*
 * Supplies the AppInternalsRepository by resolving a SharedPreferences and an InstallationHelper
 * and passing both to the module. get() draws the preferences before the helper, and fetches both
 * on every call. The static method rejects a null result with a NullPointerException. The static
 * method can also be called directly with ready values, which bypasses the providers.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.InstallationHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory implements Factory<AppInternalsRepository> {
  private final RepositoriesModule module;

  /**
   * Preferences handed to the module as prefs. Which store they come from is fixed by whatever
   * provider is bound here.
   */
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<InstallationHelper> helperProvider;

  public RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<SharedPreferences> prefsProvider,
      Provider<InstallationHelper> helperProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AppInternalsRepository get() {
    // Both providers are resolved before the module is called, so an exception from either one
    // escapes get() and the module method never runs.
    return provideAppInternals$app_googleDravelioRelease(module, prefsProvider.get(), helperProvider.get());
  }

  public static RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<SharedPreferences> prefsProvider,
      Provider<InstallationHelper> helperProvider) {
    return new RepositoriesModule_ProvideAppInternals$app_googleDravelioReleaseFactory(module, prefsProvider, helperProvider);
  }

  public static AppInternalsRepository provideAppInternals$app_googleDravelioRelease(
      RepositoriesModule instance, SharedPreferences prefs,
      InstallationHelper installationHelper) {
    return Preconditions.checkNotNull(instance.provideAppInternals$app_googleDravelioRelease(prefs, installationHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
