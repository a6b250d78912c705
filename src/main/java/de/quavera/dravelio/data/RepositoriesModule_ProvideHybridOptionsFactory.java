/*
 * Creates the hybrid OptionsRepository by passing a map from CgProfile to ProfileTargetStore,
 * taken from the held provider, to the module's provideHybridOptions. get resolves the map on
 * every call and throws if the result is null. The static proxy takes a ready map and calls the
 * module with no null check.
 */
package de.quavera.dravelio.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;

import java.util.Map;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideHybridOptionsFactory
  implements Factory<OptionsRepository>
{
  private final RepositoriesModule module;
  /**
   * The map itself is not checked here. Only the repository the module returns is tested for null.
   */
  private final Provider<Map<CgProfile, ProfileTargetStore>> profileTargetStoreMapProvider;
  
  public RepositoriesModule_ProvideHybridOptionsFactory(RepositoriesModule module, Provider<Map<CgProfile, ProfileTargetStore>> profileTargetStoreMapProvider)
  {
    this.module = module;
    this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
  }
  
  @Override
  public OptionsRepository get()
  {
    return Preconditions.checkNotNull(module.provideHybridOptions(profileTargetStoreMapProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<OptionsRepository> create(RepositoriesModule module, Provider<Map<CgProfile, ProfileTargetStore>> provider)
  {
    return new RepositoriesModule_ProvideHybridOptionsFactory(module, provider);
  }
  
  public static OptionsRepository proxyProvideHybridOptions(RepositoriesModule module, Map<CgProfile, ProfileTargetStore> map)
  {
    return module.provideHybridOptions(map);
  }
}
