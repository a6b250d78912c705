/*
 * Supplies the TrackingRepository by handing a Context from the held provider to the module's
 * provideTrackingData. get calls the module again each time and turns a null result into a
 * NullPointerException carrying the shown message. The static proxy makes the bare module call
 * with a Context supplied by its caller.
 */
package de.quavera.dravelio.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTrackingDataFactory
  implements Factory<TrackingRepository>
{
  private final RepositoriesModule module;
  private final Provider<Context> cProvider;
  
  public RepositoriesModule_ProvideTrackingDataFactory(RepositoriesModule module, Provider<Context> cProvider)
  {
    this.module = module;
    this.cProvider = cProvider;
  }
  
  @Override
  public TrackingRepository get()
  {
    return Preconditions.checkNotNull(module.provideTrackingData(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<TrackingRepository> create(RepositoriesModule module, Provider<Context> provider)
  {
    return new RepositoriesModule_ProvideTrackingDataFactory(module, provider);
  }
  
  public static TrackingRepository proxyProvideTrackingData(RepositoriesModule module, Context context)
  {
    return module.provideTrackingData(context);
  }
}
