/*
 * Dagger Factory that builds the statistics repository from two SharedPreferences stores, one for
 * application data and one for statistics. Both providers are resolved on every get call and reach
 * RepositoriesModule in that order.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideStatisticsRepository$app_googleDravelioReleaseFactory implements Factory<StatisticsRepository> {
  private final RepositoriesModule module;

  private final Provider<SharedPreferences> applicationPreferencesProvider;

  /**
   * Has the same type as the application preferences provider, so only argument position tells the
   * two apart. Swapping them in create or the constructor still compiles but hands the repository
   * the wrong stores.
   */
  private final Provider<SharedPreferences> statisticsPreferencesProvider;

  public RepositoriesModule_ProvideStatisticsRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SharedPreferences> statisticsPreferencesProvider) {
    this.module = module;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.statisticsPreferencesProvider = statisticsPreferencesProvider;
  }

  @Override
  public StatisticsRepository get() {
    return provideInstance(module, applicationPreferencesProvider, statisticsPreferencesProvider);
  }

  public static StatisticsRepository provideInstance(RepositoriesModule module,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SharedPreferences> statisticsPreferencesProvider) {
    // Application preferences are resolved first and statistics preferences second, matching the
    // parameter order of the module method.
    return proxyProvideStatisticsRepository$app_googleDravelioRelease(module, applicationPreferencesProvider.get(), statisticsPreferencesProvider.get());
  }

  public static RepositoriesModule_ProvideStatisticsRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SharedPreferences> statisticsPreferencesProvider) {
    return new RepositoriesModule_ProvideStatisticsRepository$app_googleDravelioReleaseFactory(module, applicationPreferencesProvider, statisticsPreferencesProvider);
  }

  public static StatisticsRepository proxyProvideStatisticsRepository$app_googleDravelioRelease(
      RepositoriesModule instance, SharedPreferences applicationPreferences,
      SharedPreferences statisticsPreferences) {
    // A null repository from the module throws NullPointerException here with the message shown.
    return Preconditions.checkNotNull(instance.provideStatisticsRepository$app_googleDravelioRelease(applicationPreferences, statisticsPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
