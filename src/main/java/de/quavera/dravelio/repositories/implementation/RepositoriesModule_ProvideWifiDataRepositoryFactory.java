/*
 * Supplies a WifiRepository that RepositoriesModule assembles from the Application, an encrypted
 * and a plain SharedPreferences, and a Logger. get() resolves all four Providers in that order and
 * passes the values to the static provide method. That method calls the module and throws a
 * NullPointerException if the repository comes back null.
 */
package de.quavera.dravelio.repositories.implementation;

import android.app.Application;
import android.content.SharedPreferences;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideWifiDataRepositoryFactory implements Factory<WifiRepository> {
  private final RepositoriesModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<BestEffortEncryptedSharedPreferences> encryptedPreferencesProvider;

  /**
   * Plain preferences, separate from the encrypted store in the field above; the module receives
   * both.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Logger> loggerProvider;

  public RepositoriesModule_ProvideWifiDataRepositoryFactory(RepositoriesModule module, Provider<Application> applicationProvider, Provider<BestEffortEncryptedSharedPreferences> encryptedPreferencesProvider, Provider<SharedPreferences> preferencesProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public WifiRepository get() {
    // Each get() resolves the Providers and calls the module again, so whether the same repository
    // comes back depends on those Providers and the module, not on this class.
    return provideWifiDataRepository(module, applicationProvider.get(), encryptedPreferencesProvider.get(), preferencesProvider.get(), loggerProvider.get());
  }

  public static WifiRepository provideWifiDataRepository(RepositoriesModule instance,
      Application application, BestEffortEncryptedSharedPreferences encryptedPreferences,
      SharedPreferences preferences, Logger mLogger) {
    return Preconditions.checkNotNull(
        instance.provideWifiDataRepository(application, encryptedPreferences, preferences, mLogger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
