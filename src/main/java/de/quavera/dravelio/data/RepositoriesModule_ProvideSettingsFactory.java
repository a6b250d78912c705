/*
 * Builds the SettingsRepository from a PersistentDataManager, which is fetched from the held
 * provider and passed to the module's provideSettings. The hotspots factory in this package takes
 * a SettingsRepository provider among its inputs. get rejects a null result, and the static proxy
 * returns the module's value without checking it.
 */
package de.quavera.dravelio.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.deprecated.PersistentDataManager;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSettingsFactory
  implements Factory<SettingsRepository>
{
  private final RepositoriesModule module;
  private final Provider<PersistentDataManager> pdmProvider;
  
  public RepositoriesModule_ProvideSettingsFactory(RepositoriesModule module, Provider<PersistentDataManager> pdmProvider)
  {
    this.module = module;
    this.pdmProvider = pdmProvider;
  }
  
  @Override
  public SettingsRepository get()
  {
    return Preconditions.checkNotNull(module.provideSettings(pdmProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<SettingsRepository> create(RepositoriesModule module, Provider<PersistentDataManager> provider)
  {
    return new RepositoriesModule_ProvideSettingsFactory(module, provider);
  }
  
  public static SettingsRepository proxyProvideSettings(RepositoriesModule module, PersistentDataManager manager)
  {
    return module.provideSettings(manager);
  }
}
