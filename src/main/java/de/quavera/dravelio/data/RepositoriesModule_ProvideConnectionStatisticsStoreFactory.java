/*
 * Builds a StatisticsRepository that combines two other StatisticsRepository instances by handing
 * both to the module's provideConnectionStatisticsStore. get takes the simple repository first and
 * then the counter repository, each from its own provider, and throws if the module returns null.
 * The static proxy takes both repositories as arguments and skips the null check.
 */
package de.quavera.dravelio.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideConnectionStatisticsStoreFactory
  implements Factory<StatisticsRepository>
{
  private final RepositoriesModule module;
  /**
   * Both providers have the same StatisticsRepository type. Only their position in the constructor
   * and in the module call tells them apart, so swapped arguments would still compile.
   */
  private final Provider<StatisticsRepository> simpleProvider;
  private final Provider<StatisticsRepository> counterProvider;
  
  public RepositoriesModule_ProvideConnectionStatisticsStoreFactory(RepositoriesModule module, Provider<StatisticsRepository> simpleProvider, Provider<StatisticsRepository> counterProvider)
  {
    this.module = module;
    this.simpleProvider = simpleProvider;
    this.counterProvider = counterProvider;
  }
  
  @Override
  public StatisticsRepository get()
  {
    return Preconditions.checkNotNull(module.provideConnectionStatisticsStore(simpleProvider.get(), counterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<StatisticsRepository> create(RepositoriesModule module, Provider<StatisticsRepository> simpleProvider, Provider<StatisticsRepository> counterProvider)
  {
    return new RepositoriesModule_ProvideConnectionStatisticsStoreFactory(module, simpleProvider, counterProvider);
  }
  
  public static StatisticsRepository proxyProvideConnectionStatisticsStore(RepositoriesModule module, StatisticsRepository simpleRepository, StatisticsRepository counterRepository)
  {
    return module.provideConnectionStatisticsStore(simpleRepository, counterRepository);
  }
}
