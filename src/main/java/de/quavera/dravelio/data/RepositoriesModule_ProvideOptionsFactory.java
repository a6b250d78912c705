/*
 * Supplies an OptionsRepository backed by a PersistentDataManager, which is fetched from the held
 * provider and given to the module's provideOptions. The hybrid options factory also produces an
 * OptionsRepository, but through a different module method. get throws when the module returns
 * null, and the static proxy calls provideOptions directly without that check.
 */
package de.quavera.dravelio.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.deprecated.PersistentDataManager;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideOptionsFactory
  implements Factory<OptionsRepository>
{
  private final RepositoriesModule module;
  private final Provider<PersistentDataManager> pdmProvider;
  
  public RepositoriesModule_ProvideOptionsFactory(RepositoriesModule module, Provider<PersistentDataManager> pdmProvider)
  {
    this.module = module;
    this.pdmProvider = pdmProvider;
  }
  
  @Override
  public OptionsRepository get()
  {
    return Preconditions.checkNotNull(module.provideOptions(pdmProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<OptionsRepository> create(RepositoriesModule module, Provider<PersistentDataManager> provider)
  {
    return new RepositoriesModule_ProvideOptionsFactory(module, provider);
  }
  
  public static OptionsRepository proxyProvideOptions(RepositoriesModule module, PersistentDataManager manager)
  {
    return module.provideOptions(manager);
  }
}
