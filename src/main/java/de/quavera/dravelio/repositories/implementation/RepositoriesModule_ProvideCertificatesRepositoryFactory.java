/*
 * Dagger Factory for CertificatesRepository: get fetches a FileHelper from its provider and hands
 * it to RepositoriesModule.provideCertificatesRepository.
 */
package de.quavera.dravelio.repositories.implementation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.FileHelper;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCertificatesRepositoryFactory
        implements Factory<CertificatesRepository> {
  private final RepositoriesModule module;

  private final Provider<FileHelper> helperProvider;

  public RepositoriesModule_ProvideCertificatesRepositoryFactory(
      RepositoriesModule module, Provider<FileHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public CertificatesRepository get() {
    // A null return from the module is turned into a NullPointerException carrying the message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideCertificatesRepository(helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificatesRepository> create(
      RepositoriesModule module, Provider<FileHelper> helperProvider) {
    return new RepositoriesModule_ProvideCertificatesRepositoryFactory(module, helperProvider);
  }

  /**
   * Bypasses the providers and the null check, delegating straight to the module.
   */
  public static CertificatesRepository proxyProvideCertificatesRepository(
      RepositoriesModule instance, FileHelper helper) {
    return instance.provideCertificatesRepository(helper);
  }
}
