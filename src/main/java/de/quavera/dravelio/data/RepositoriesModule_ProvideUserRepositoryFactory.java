/*
 * Produces a UserRepository parameterised by UserType, built by the module's provideUserRepository
 * from a PersistentDataManager taken from the held provider. get fetches the manager and calls the
 * module on every call, throwing if the module returns null. The static proxy takes the manager as
 * an argument and returns the module's result without that check.
 */
package de.quavera.dravelio.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.deprecated.PersistentDataManager;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserRepositoryFactory
  implements Factory<UserRepository<UserType>>
{
  private final RepositoriesModule module;
  private final Provider<PersistentDataManager> pdmProvider;
  
  public RepositoriesModule_ProvideUserRepositoryFactory(RepositoriesModule module, Provider<PersistentDataManager> pdmProvider)
  {
    this.module = module;
    this.pdmProvider = pdmProvider;
  }
  
  @Override
  public UserRepository<UserType> get()
  {
    return Preconditions.checkNotNull(module.provideUserRepository(pdmProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<UserRepository<UserType>> create(RepositoriesModule module, Provider<PersistentDataManager> provider)
  {
    return new RepositoriesModule_ProvideUserRepositoryFactory(module, provider);
  }
  
  public static UserRepository<UserType> proxyProvideUserRepository(RepositoriesModule module, PersistentDataManager manager)
  {
    return module.provideUserRepository(manager);
  }
}
