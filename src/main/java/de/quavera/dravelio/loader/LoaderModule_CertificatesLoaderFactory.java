/*
 * Dagger Factory that produces a CertificatesLoader by pulling a repository and a UserManager from
 * their providers and passing them to LoaderModule.certificatesLoader. Each get() resolves both
 * providers again, and because the module method constructs a new loader, every call yields a
 * separate instance with its own listener. create is the static way to build the factory, and
 * proxyCertificatesLoader calls the module method directly with ready objects.
 */
package de.quavera.dravelio.loader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;

import javax.inject.Provider;

public final class LoaderModule_CertificatesLoaderFactory implements Factory<CertificatesLoader> {
  private final LoaderModule module;

  private final Provider<CertificatesRepository> certsProvider;

  private final Provider<UserManager> managerProvider;

  public LoaderModule_CertificatesLoaderFactory(
      LoaderModule module,
      Provider<CertificatesRepository> certsProvider,
      Provider<UserManager> managerProvider) {
    this.module = module;
    this.certsProvider = certsProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public CertificatesLoader get() {
    // checkNotNull turns a null result from the module method into an exception carrying the given
    // message.
    return Preconditions.checkNotNull(
        module.certificatesLoader(certsProvider.get(), managerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificatesLoader> create(
      LoaderModule module,
      Provider<CertificatesRepository> certsProvider,
      Provider<UserManager> managerProvider) {
    return new LoaderModule_CertificatesLoaderFactory(module, certsProvider, managerProvider);
  }

  /** Proxies {@link LoaderModule#certificatesLoader(CertificatesRepository, UserManager)}. */
  public static CertificatesLoader proxyCertificatesLoader(
      LoaderModule instance, CertificatesRepository certificatesRepository, UserManager userManager) {
    return instance.certificatesLoader(certificatesRepository, userManager);
  }
}
