/*
 * Builds the map from CgProfile to ProfileTargetStore by passing a Context from the held provider
 * to the module's providesProfileTargetStoreMap. The hybrid options factory consumes a provider of
 * exactly this map type. get rejects only a null map, so an empty map passes through. The static
 * proxy returns the module's map with no check at all.
 */
package de.quavera.dravelio.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;

import java.util.Map;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidesProfileTargetStoreMapFactory
  implements Factory<Map<CgProfile, ProfileTargetStore>>
{
  private final RepositoriesModule module;
  private final Provider<Context> cProvider;
  
  public RepositoriesModule_ProvidesProfileTargetStoreMapFactory(RepositoriesModule module, Provider<Context> cProvider)
  {
    this.module = module;
    this.cProvider = cProvider;
  }
  
  @Override
  public Map<CgProfile, ProfileTargetStore> get()
  {
    return Preconditions.checkNotNull(module.providesProfileTargetStoreMap(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<Map<CgProfile, ProfileTargetStore>> create(RepositoriesModule module, Provider<Context> provider)
  {
    return new RepositoriesModule_ProvidesProfileTargetStoreMapFactory(module, provider);
  }
  
  public static Map<CgProfile, ProfileTargetStore> proxyProvidesProfileTargetStoreMap(RepositoriesModule module, Context context)
  {
    return module.providesProfileTargetStoreMap(context);
  }
}
