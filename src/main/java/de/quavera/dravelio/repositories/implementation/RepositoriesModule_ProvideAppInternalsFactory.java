/*
 * Dagger Factory that produces the AppInternalsRepository by passing the SharedPreferences and
 * InstallationHelper obtained from its two providers to RepositoriesModule.provideAppInternals.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.InstallationHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppInternalsFactory
        implements Factory<AppInternalsRepository> {
  private final RepositoriesModule module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<InstallationHelper> helperProvider;

  public RepositoriesModule_ProvideAppInternalsFactory(
      RepositoriesModule module,
      Provider<SharedPreferences> prefsProvider,
      Provider<InstallationHelper> helperProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AppInternalsRepository get() {
    // Both providers are queried on every call, and the factory caches nothing, so any scoping
    // comes from the surrounding component; a null result throws NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(
        module.provideAppInternals(prefsProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppInternalsRepository> create(
      RepositoriesModule module,
      Provider<SharedPreferences> prefsProvider,
      Provider<InstallationHelper> helperProvider) {
    return new RepositoriesModule_ProvideAppInternalsFactory(module, prefsProvider, helperProvider);
  }

  /**
   * Calls the module directly with ready values and skips the null check done in get.
   */
  public static AppInternalsRepository proxyProvideAppInternals(
      RepositoriesModule instance,
      SharedPreferences prefs,
      InstallationHelper helper) {
    return instance.provideAppInternals(prefs, helper);
  }
}
