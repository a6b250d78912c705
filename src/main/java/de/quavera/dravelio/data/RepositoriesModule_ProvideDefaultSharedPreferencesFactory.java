/*
 * Gives the injector the default SharedPreferences by passing a Context from the held provider to
 * the module's provideDefaultSharedPreferences. get resolves the Context on each call and rejects
 * a null result. The static proxy takes a Context from its caller and returns the module's result
 * without any check.
 */
package de.quavera.dravelio.data;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideDefaultSharedPreferencesFactory
  implements Factory<SharedPreferences>
{
  private final RepositoriesModule module;
  private final Provider<Context> cProvider;
  
  public RepositoriesModule_ProvideDefaultSharedPreferencesFactory(RepositoriesModule module, Provider<Context> cProvider)
  {
    this.module = module;
    this.cProvider = cProvider;
  }
  
  @Override
  public SharedPreferences get()
  {
    return Preconditions.checkNotNull(module.provideDefaultSharedPreferences(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<SharedPreferences> create(RepositoriesModule module, Provider<Context> provider)
  {
    return new RepositoriesModule_ProvideDefaultSharedPreferencesFactory(module, provider);
  }
  
  /**
   * Callers of this shortcut must supply the Context themselves and deal with a possible null
   * return.
   */
  public static SharedPreferences proxyProvideDefaultSharedPreferences(RepositoriesModule module, Context context)
  {
    return module.provideDefaultSharedPreferences(context);
  }
}
