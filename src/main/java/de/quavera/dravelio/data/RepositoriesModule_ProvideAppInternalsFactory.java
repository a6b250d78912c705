/*
 * Dagger factory for the AppInternalsRepository binding in RepositoriesModule. Each get() pulls
 * fresh values from both providers, calls provideAppInternals and rejects a null result. create
 * builds the factory, and the static proxy calls the module method directly without the null
 * check.
 */
package de.quavera.dravelio.data;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.utils.InstallationHelper;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppInternalsFactory implements Factory<AppInternalsRepository> {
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
    // checkNotNull throws a NullPointerException with this message if the provider method returns
    // null.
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

  /** Proxies {@link RepositoriesModule#provideAppInternals(SharedPreferences, InstallationHelper)}. */
  public static AppInternalsRepository proxyProvideAppInternals(
      RepositoriesModule instance, SharedPreferences defaultSharedPreferences, InstallationHelper installationHelper) {
    return instance.provideAppInternals(defaultSharedPreferences, installationHelper);
  }
}
