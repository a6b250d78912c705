/*
 * Supplies a CertificatesRepository by passing a FileHelper from the held provider to the module's
 * provideCertificates. get resolves the helper again on every call and throws if the module
 * returns null. The static proxy calls the module directly with a helper given by the caller and
 * returns the result without that check.
 */
package de.quavera.dravelio.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.utils.FileHelper;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCertificatesFactory
  implements Factory<CertificatesRepository>
{
  private final RepositoriesModule module;
  /**
   * This provider is asked again on each get call, so its own scoping decides whether the helper
   * is shared.
   */
  private final Provider<FileHelper> helperProvider;
  
  public RepositoriesModule_ProvideCertificatesFactory(RepositoriesModule module, Provider<FileHelper> helperProvider)
  {
    this.module = module;
    this.helperProvider = helperProvider;
  }
  
  @Override
  public CertificatesRepository get()
  {
    return Preconditions.checkNotNull(module.provideCertificates(helperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<CertificatesRepository> create(RepositoriesModule module, Provider<FileHelper> provider)
  {
    return new RepositoriesModule_ProvideCertificatesFactory(module, provider);
  }
  
  public static CertificatesRepository proxyProvideCertificates(RepositoriesModule module, FileHelper helper)
  {
    return module.provideCertificates(helper);
  }
}
