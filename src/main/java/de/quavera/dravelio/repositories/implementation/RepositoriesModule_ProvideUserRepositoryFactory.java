/*
 * Supplies the UserRepository typed by UserType to Dagger by passing the API communicator and the
 * application preferences to RepositoriesModule.provideUserRepository. Construction only stores
 * the module and two providers. Each get resolves both, in that order, and calls the module method
 * again, so this class holds no repository of its own. A null result is turned into a
 * NullPointerException, and the static proxy makes the same call without that check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dravelio.cgapi.CgApiCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.UserRepository;
import de.quavera.dravelio.repositories.model.UserType;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserRepositoryFactory
    implements Factory<UserRepository<UserType>> {
  private final RepositoriesModule module;

  private final Provider<CgApiCommunicator> communicatorProvider;

  private final Provider<SharedPreferences> applicationPreferencesProvider;

  public RepositoriesModule_ProvideUserRepositoryFactory(
      RepositoriesModule module,
      Provider<CgApiCommunicator> communicatorProvider,
      Provider<SharedPreferences> applicationPreferencesProvider) {
    this.module = module;
    this.communicatorProvider = communicatorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public UserRepository<UserType> get() {
    return Preconditions.checkNotNull(
        module.provideUserRepository(
            communicatorProvider.get(), applicationPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; the arguments go in the same order, communicator before
   * preferences.
   */
  public static Factory<UserRepository<UserType>> create(
      RepositoriesModule module,
      Provider<CgApiCommunicator> communicatorProvider,
      Provider<SharedPreferences> applicationPreferencesProvider) {
    return new RepositoriesModule_ProvideUserRepositoryFactory(
        module, communicatorProvider, applicationPreferencesProvider);
  }

  /** Proxies {@link RepositoriesModule#provideUserRepository(CgApiCommunicator, SharedPreferences)}. */
  public static UserRepository<UserType> proxyProvideUserRepository(
      RepositoriesModule instance,
      CgApiCommunicator communicator,
      SharedPreferences applicationPreferences) {
    return instance.provideUserRepository(communicator, applicationPreferences);
  }
}
