/*
 * Produces the counter StatisticsRepository by passing a PersistentDataManager from the held
 * provider to the module's provideCounter. get fetches the manager on every call and throws a
 * NullPointerException with the shown message when the module returns null. The static proxy takes
 * the manager directly and returns whatever the module gives back.
 */
package de.quavera.dravelio.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.deprecated.PersistentDataManager;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCounterFactory
  implements Factory<StatisticsRepository>
{
  private final RepositoriesModule module;
  private final Provider<PersistentDataManager> pdmProvider;
  
  public RepositoriesModule_ProvideCounterFactory(RepositoriesModule module, Provider<PersistentDataManager> pdmProvider)
  {
    this.module = module;
    this.pdmProvider = pdmProvider;
  }
  
  @Override
  public StatisticsRepository get()
  {
    return Preconditions.checkNotNull(module.provideCounter(pdmProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<StatisticsRepository> create(RepositoriesModule module, Provider<PersistentDataManager> provider)
  {
    return new RepositoriesModule_ProvideCounterFactory(module, provider);
  }
  
  public static StatisticsRepository proxyProvideCounter(RepositoriesModule module, PersistentDataManager manager)
  {
    return module.provideCounter(manager);
  }
}
