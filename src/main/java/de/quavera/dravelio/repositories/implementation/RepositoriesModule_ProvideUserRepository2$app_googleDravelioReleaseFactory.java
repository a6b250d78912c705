/*
 * Supplies a UserRepository2 that RepositoriesModule builds from a Gson instance and a
 * BestEffortEncryptedSharedPreferences. The static create method builds the factory from the
 * module and two Providers. get() then resolves both Providers and routes through the static
 * provide method, which calls the module and turns a null result into a NullPointerException. The
 * static provide method can also be called directly with ready values, without going through the
 * Providers.
 */
package de.quavera.dravelio.repositories.implementation;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.repositories.contracts.UserRepository2;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory implements Factory<UserRepository2> {
  private final RepositoriesModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * Source of the encrypted preferences, passed to the module as its second argument.
   */
  private final Provider<BestEffortEncryptedSharedPreferences> applicationPreferencesProvider;

  public RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Gson> gsonProvider,
      Provider<BestEffortEncryptedSharedPreferences> applicationPreferencesProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public UserRepository2 get() {
    return provideUserRepository2$app_googleDravelioRelease(module, gsonProvider.get(), applicationPreferencesProvider.get());
  }

  /**
   * Equivalent to the public constructor; both only store their arguments.
   */
  public static RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Gson> gsonProvider,
      Provider<BestEffortEncryptedSharedPreferences> applicationPreferencesProvider) {
    return new RepositoriesModule_ProvideUserRepository2$app_googleDravelioReleaseFactory(module, gsonProvider, applicationPreferencesProvider);
  }

  public static UserRepository2 provideUserRepository2$app_googleDravelioRelease(
      RepositoriesModule instance, Gson gson, BestEffortEncryptedSharedPreferences application) {
    return Preconditions.checkNotNull(
        instance.provideUserRepository2$app_googleDravelioRelease(gson, application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
