/*
 * Supplies the StatisticsRepository to Dagger by calling
 * RepositoriesModule.provideStatisticsRepository with two SharedPreferences: application
 * preferences first and statistics preferences second. Each get resolves both providers and runs
 * the module method again, and a null result becomes a NullPointerException. The static create
 * method mirrors the constructor, and the proxy calls the module without the null check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideStatisticsRepositoryFactory
    implements Factory<StatisticsRepository> {
  private final RepositoriesModule module;

  private final Provider<SharedPreferences> applicationPreferencesProvider;

  /**
   * Shares its type with applicationPreferencesProvider, so only argument position keeps them
   * apart. StatisticsStore's constructor takes the same two files in the same order, keeping
   * counters in the first and feature and connection data in the second, so a swap would mix the
   * two files.
   */
  private final Provider<SharedPreferences> statisticsPreferencesProvider;

  public RepositoriesModule_ProvideStatisticsRepositoryFactory(
      RepositoriesModule module,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SharedPreferences> statisticsPreferencesProvider) {
    this.module = module;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.statisticsPreferencesProvider = statisticsPreferencesProvider;
  }

  @Override
  public StatisticsRepository get() {
    return Preconditions.checkNotNull(
        module.provideStatisticsRepository(
            applicationPreferencesProvider.get(), statisticsPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatisticsRepository> create(
      RepositoriesModule module,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SharedPreferences> statisticsPreferencesProvider) {
    return new RepositoriesModule_ProvideStatisticsRepositoryFactory(
        module, applicationPreferencesProvider, statisticsPreferencesProvider);
  }

  /** Proxies {@link RepositoriesModule#provideStatisticsRepository(SharedPreferences, SharedPreferences)}. */
  public static StatisticsRepository proxyProvideStatisticsRepository(
      RepositoriesModule instance,
      SharedPreferences applicationPreferences,
      SharedPreferences statisticsPreferences) {
    return instance.provideStatisticsRepository(applicationPreferences, statisticsPreferences);
  }
}
