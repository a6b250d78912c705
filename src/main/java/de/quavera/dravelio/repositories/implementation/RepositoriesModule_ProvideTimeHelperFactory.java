/*
 * Supplies TimeHelper to Dagger by passing a LogHelper and a time cache SharedPreferences to
 * RepositoriesModule.provideTimeHelper. The constructor and create only keep the providers. Each
 * get resolves both providers, calls the module method again and turns a null result into a
 * NullPointerException with the given message. The proxy makes the same call with ready arguments
 * and skips that check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.LogHelper;
import de.quavera.dravelio.helper.TimeHelper;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTimeHelperFactory implements Factory<TimeHelper> {
  private final RepositoriesModule module;

  private final Provider<LogHelper> logHelperProvider;

  /**
   * Preferences file passed to the module as the time cache store; it is fetched again from its
   * provider on every get call.
   */
  private final Provider<SharedPreferences> timeCachePreferenceProvider;

  public RepositoriesModule_ProvideTimeHelperFactory(
      RepositoriesModule module,
      Provider<LogHelper> logHelperProvider,
      Provider<SharedPreferences> timeCachePreferenceProvider) {
    this.module = module;
    this.logHelperProvider = logHelperProvider;
    this.timeCachePreferenceProvider = timeCachePreferenceProvider;
  }

  @Override
  public TimeHelper get() {
    return Preconditions.checkNotNull(
        module.provideTimeHelper(logHelperProvider.get(), timeCachePreferenceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimeHelper> create(
      RepositoriesModule module,
      Provider<LogHelper> logHelperProvider,
      Provider<SharedPreferences> timeCachePreferenceProvider) {
    return new RepositoriesModule_ProvideTimeHelperFactory(
        module, logHelperProvider, timeCachePreferenceProvider);
  }

  /** Proxies {@link RepositoriesModule#provideTimeHelper(LogHelper, SharedPreferences)}. */
  public static TimeHelper proxyProvideTimeHelper(
      RepositoriesModule instance,
      LogHelper logHelper,
      SharedPreferences timeCachePreference) {
    return instance.provideTimeHelper(logHelper, timeCachePreference);
  }
}
