/*
 * Produces the DedicatedIpInfoRepository by passing a BestEffortEncryptedSharedPreferences to the
 * module. Its input has the type the best-effort preferences factory builds, and its output has
 * the type the target selection factory takes, so it links those two steps.
 */
package de.quavera.dravelio.repositories.implementation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideDedicatedIpRepositoryFactory implements Factory<DedicatedIpInfoRepository> {
  private final RepositoriesModule module;

  private final Provider<BestEffortEncryptedSharedPreferences> dipBestEffortPreferencesProvider;

  public RepositoriesModule_ProvideDedicatedIpRepositoryFactory(RepositoriesModule module,
      Provider<BestEffortEncryptedSharedPreferences> dipBestEffortPreferencesProvider) {
    this.module = module;
    this.dipBestEffortPreferencesProvider = dipBestEffortPreferencesProvider;
  }

  @Override
  public DedicatedIpInfoRepository get() {
    // Each call obtains the preferences from the provider before the module builds the repository.
    // This class holds no instance between calls.
    return provideDedicatedIpRepository(module, dipBestEffortPreferencesProvider.get());
  }

  public static RepositoriesModule_ProvideDedicatedIpRepositoryFactory create(
      RepositoriesModule module,
      Provider<BestEffortEncryptedSharedPreferences> dipBestEffortPreferencesProvider) {
    return new RepositoriesModule_ProvideDedicatedIpRepositoryFactory(module, dipBestEffortPreferencesProvider);
  }

  public static DedicatedIpInfoRepository provideDedicatedIpRepository(RepositoriesModule instance,
      BestEffortEncryptedSharedPreferences preferences) {
    // If the module returns null, this throws NullPointerException with this message, so a
    // repository consumer never sees null.
    return Preconditions.checkNotNull(instance.provideDedicatedIpRepository(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
