/*
 * Supplies the PurchaseRepository by handing a Context from the held provider to the module's
 * providePurchaseStore. get resolves the Context and calls the module each time, throwing a
 * NullPointerException with the shown message if the result is null. The static proxy makes the
 * same call with a Context from its caller and no check.
 */
package de.quavera.dravelio.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidePurchaseStoreFactory
  implements Factory<PurchaseRepository>
{
  private final RepositoriesModule module;
  private final Provider<Context> cProvider;
  
  public RepositoriesModule_ProvidePurchaseStoreFactory(RepositoriesModule module, Provider<Context> cProvider)
  {
    this.module = module;
    this.cProvider = cProvider;
  }
  
  @Override
  public PurchaseRepository get()
  {
    return Preconditions.checkNotNull(module.providePurchaseStore(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<PurchaseRepository> create(RepositoriesModule module, Provider<Context> provider)
  {
    return new RepositoriesModule_ProvidePurchaseStoreFactory(module, provider);
  }
  
  public static PurchaseRepository proxyProvidePurchaseStore(RepositoriesModule module, Context context)
  {
    return module.providePurchaseStore(context);
  }
}
