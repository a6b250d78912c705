/*
 * Returns the client built by CgApiModule.provideHttpClientDomainFrontingForceIPv6 from an API
 * OkHttpClient and a Dns resolver. Every get() asks both providers again, the client first, and
 * calls the module method afresh. This factory keeps no client of its own, so repeated get() calls
 * reuse an instance only if something upstream does.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideHttpClientDomainFrontingForceIPv6Factory implements Factory<OkHttpClient> {
  private final CgApiModule module;

  /**
   * Supplies the client that the module receives as apiClient.
   */
  private final Provider<OkHttpClient> apiClientProvider;

  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideHttpClientDomainFrontingForceIPv6Factory(CgApiModule module,
      Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClientDomainFrontingForceIPv6(module, apiClientProvider.get(), dnsProvider.get());
  }

  public static CgApiModule_ProvideHttpClientDomainFrontingForceIPv6Factory create(
      CgApiModule module, Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideHttpClientDomainFrontingForceIPv6Factory(module, apiClientProvider, dnsProvider);
  }

  /**
   * A null client from the module is turned into a NullPointerException.
   */
  public static OkHttpClient provideHttpClientDomainFrontingForceIPv6(CgApiModule instance,
      OkHttpClient apiClient, Dns cgDns) {
    return Preconditions.checkNotNull(instance.provideHttpClientDomainFrontingForceIPv6(apiClient, cgDns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
