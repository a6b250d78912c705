/*
 * Supplies a StatisticsRepository from the module's provideStatistics, given a Context from the
 * held provider. The simple-statistics factory takes the same input but calls a different module
 * method. get resolves the Context on each call and throws if the module returns null. The static
 * proxy passes a Context from its caller and returns the result unchecked.
 */
package de.quavera.dravelio.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideStatisticsFactory
  implements Factory<StatisticsRepository>
{
  private final RepositoriesModule module;
  private final Provider<Context> cProvider;
  
  public RepositoriesModule_ProvideStatisticsFactory(RepositoriesModule module, Provider<Context> cProvider)
  {
    this.module = module;
    this.cProvider = cProvider;
  }
  
  @Override
  public StatisticsRepository get()
  {
    return Preconditions.checkNotNull(module.provideStatistics(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<StatisticsRepository> create(RepositoriesModule module, Provider<Context> provider)
  {
    return new RepositoriesModule_ProvideStatisticsFactory(module, provider);
  }
  
  public static StatisticsRepository proxyProvideStatistics(RepositoriesModule module, Context context)
  {
    return module.provideStatistics(context);
  }
}
