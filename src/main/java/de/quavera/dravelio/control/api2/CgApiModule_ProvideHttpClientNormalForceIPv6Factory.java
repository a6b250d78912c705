/*
 * Supplies the client from CgApiModule.provideHttpClientNormalForceIPv6, combining an API
 * OkHttpClient with a Dns resolver. Each get() pulls the client and then the resolver from their
 * providers and calls the module method again. No result is remembered, so sharing a single client
 * depends on how the component scopes this binding.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideHttpClientNormalForceIPv6Factory implements Factory<OkHttpClient> {
  private final CgApiModule module;

  /**
   * Provides the client that the module receives as apiClient.
   */
  private final Provider<OkHttpClient> apiClientProvider;

  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideHttpClientNormalForceIPv6Factory(CgApiModule module,
      Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClientNormalForceIPv6(module, apiClientProvider.get(), dnsProvider.get());
  }

  public static CgApiModule_ProvideHttpClientNormalForceIPv6Factory create(CgApiModule module,
      Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideHttpClientNormalForceIPv6Factory(module, apiClientProvider, dnsProvider);
  }

  /**
   * A null result from the module causes NullPointerException rather than a null client.
   */
  public static OkHttpClient provideHttpClientNormalForceIPv6(CgApiModule instance,
      OkHttpClient apiClient, Dns cgDns) {
    return Preconditions.checkNotNull(instance.provideHttpClientNormalForceIPv6(apiClient, cgDns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
