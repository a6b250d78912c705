/*
 * Dagger Factory that builds the user repository from a CgApiCommunicator, the application
 * SharedPreferences and a Logger. It stores one provider per dependency and resolves all three on
 * every get call. It then passes them to RepositoriesModule, which builds the repository, and
 * null-checks the result before returning it.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.dravelio.logging.Logger;

import dravelio.cgapi.CgApiCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.UserRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserRepository$app_googleDravelioReleaseFactory implements Factory<UserRepository> {
  private final RepositoriesModule module;

  /**
   * Like the other providers, it is not resolved until get runs, so building the factory does not
   * ask for a communicator.
   */
  private final Provider<CgApiCommunicator> communicatorProvider;

  private final Provider<SharedPreferences> applicationPreferencesProvider;

  private final Provider<Logger> loggerProvider;

  public RepositoriesModule_ProvideUserRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<CgApiCommunicator> communicatorProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.communicatorProvider = communicatorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public UserRepository get() {
    return provideInstance(module, communicatorProvider, applicationPreferencesProvider, loggerProvider);
  }

  public static UserRepository provideInstance(RepositoriesModule module,
      Provider<CgApiCommunicator> communicatorProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<Logger> loggerProvider) {
    // Resolution order is communicator, preferences, logger; an exception from one provider stops
    // the rest.
    return proxyProvideUserRepository$app_googleDravelioRelease(module, communicatorProvider.get(), applicationPreferencesProvider.get(), loggerProvider.get());
  }

  public static RepositoriesModule_ProvideUserRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<CgApiCommunicator> communicatorProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<Logger> loggerProvider) {
    return new RepositoriesModule_ProvideUserRepository$app_googleDravelioReleaseFactory(module, communicatorProvider, applicationPreferencesProvider, loggerProvider);
  }

  /**
   * Static form that takes ready values, bypassing the providers. It throws NullPointerException
   * with the given message if the module returns null.
   */
  public static UserRepository proxyProvideUserRepository$app_googleDravelioRelease(
      RepositoriesModule instance, CgApiCommunicator communicator,
      SharedPreferences applicationPreferences, Logger logger) {
    return Preconditions.checkNotNull(instance.provideUserRepository$app_googleDravelioRelease(communicator, applicationPreferences, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
