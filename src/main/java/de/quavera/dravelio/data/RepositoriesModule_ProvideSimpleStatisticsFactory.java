/*
 * Provides the simple StatisticsRepository by passing a Context from the held provider to the
 * module's provideSimpleStatistics. It is one of several factories in this package whose product
 * has the type StatisticsRepository. get rejects a null result, and the static proxy skips that
 * check.
 */
package de.quavera.dravelio.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSimpleStatisticsFactory
  implements Factory<StatisticsRepository>
{
  private final RepositoriesModule module;
  private final Provider<Context> cProvider;
  
  public RepositoriesModule_ProvideSimpleStatisticsFactory(RepositoriesModule module, Provider<Context> cProvider)
  {
    this.module = module;
    this.cProvider = cProvider;
  }
  
  @Override
  public StatisticsRepository get()
  {
    return Preconditions.checkNotNull(module.provideSimpleStatistics(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<StatisticsRepository> create(RepositoriesModule module, Provider<Context> provider)
  {
    return new RepositoriesModule_ProvideSimpleStatisticsFactory(module, provider);
  }
  
  public static StatisticsRepository proxyProvideSimpleStatistics(RepositoriesModule module, Context context)
  {
    return module.provideSimpleStatistics(context);
  }
}
