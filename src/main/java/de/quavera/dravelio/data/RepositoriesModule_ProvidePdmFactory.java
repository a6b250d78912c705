/*
 * Produces the PersistentDataManager that several other factories in this package consume, by
 * passing a Context from the held provider to the module's providePdm. get calls providePdm again
 * on every call and raises an exception on a null result. The static proxy returns the module's
 * value unchecked.
 */
package de.quavera.dravelio.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.deprecated.PersistentDataManager;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidePdmFactory
  implements Factory<PersistentDataManager>
{
  private final RepositoriesModule module;
  private final Provider<Context> cProvider;
  
  public RepositoriesModule_ProvidePdmFactory(RepositoriesModule module, Provider<Context> cProvider)
  {
    this.module = module;
    this.cProvider = cProvider;
  }
  
  @Override
  public PersistentDataManager get()
  {
    return Preconditions.checkNotNull(module.providePdm(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<PersistentDataManager> create(RepositoriesModule module, Provider<Context> provider)
  {
    return new RepositoriesModule_ProvidePdmFactory(module, provider);
  }
  
  public static PersistentDataManager proxyProvidePdm(RepositoriesModule module, Context context)
  {
    return module.providePdm(context);
  }
}
