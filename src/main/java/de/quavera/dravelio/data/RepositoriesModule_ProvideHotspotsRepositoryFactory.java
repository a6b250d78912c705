/*
 * Supplies a HotspotsRepository parameterised by SituationType, built by the module's
 * provideHotspotsRepository from a PersistentDataManager, a WifiHelper and a SettingsRepository.
 * get asks the three providers in that order on every call, so any side effects of resolving them
 * also happen in that order. It throws if the module returns null. The static proxy takes the
 * three objects directly and skips the null check.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.repositories.model.SituationType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.deprecated.PersistentDataManager;
import de.quavera.dravelio.utils.WifiHelper;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideHotspotsRepositoryFactory
  implements Factory<HotspotsRepository<SituationType>>
{
  private final RepositoriesModule module;
  private final Provider<PersistentDataManager> pdmProvider;
  private final Provider<WifiHelper> wifiProvider;
  /**
   * Resolving this provider fetches or builds a SettingsRepository, so that binding must be
   * available whenever a hotspots repository is requested.
   */
  private final Provider<SettingsRepository> settingsProvider;
  
  public RepositoriesModule_ProvideHotspotsRepositoryFactory(RepositoriesModule module, Provider<PersistentDataManager> pdmProvider, Provider<WifiHelper> wifiProvider, Provider<SettingsRepository> settingsProvider)
  {
    this.module = module;
    this.pdmProvider = pdmProvider;
    this.wifiProvider = wifiProvider;
    this.settingsProvider = settingsProvider;
  }
  
  @Override
  public HotspotsRepository<SituationType> get()
  {
    return Preconditions.checkNotNull(module.provideHotspotsRepository(pdmProvider.get(), wifiProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<HotspotsRepository<SituationType>> create(RepositoriesModule module, Provider<PersistentDataManager> pdmProvider, Provider<WifiHelper> wifiProvider, Provider<SettingsRepository> settingsProvider)
  {
    return new RepositoriesModule_ProvideHotspotsRepositoryFactory(module, pdmProvider, wifiProvider, settingsProvider);
  }
  
  public static HotspotsRepository<SituationType> proxyProvideHotspotsRepository(RepositoriesModule module, PersistentDataManager manager, WifiHelper helper, SettingsRepository repository)
  {
    return module.provideHotspotsRepository(manager, helper, repository);
  }
}
