/*
 * Feeds an API OkHttpClient and a Dns resolver into CgApiModule.provideHttpClientDomainFronting
 * and returns the resulting client. Both inputs are looked up on every get() in argument order,
 * the client before the resolver. No result is kept between calls, so any reuse has to come from
 * the module or from the component's scope.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideHttpClientDomainFrontingFactory implements Factory<OkHttpClient> {
  private final CgApiModule module;

  private final Provider<OkHttpClient> apiClientProvider;

  /**
   * Queried on every get() together with the client. The factory holds no resolver of its own.
   */
  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideHttpClientDomainFrontingFactory(CgApiModule module,
      Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClientDomainFronting(module, apiClientProvider.get(), dnsProvider.get());
  }

  public static CgApiModule_ProvideHttpClientDomainFrontingFactory create(CgApiModule module,
      Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideHttpClientDomainFrontingFactory(module, apiClientProvider, dnsProvider);
  }

  /**
   * A null from the module surfaces as NullPointerException with the message below.
   */
  public static OkHttpClient provideHttpClientDomainFronting(CgApiModule instance,
      OkHttpClient apiClient, Dns cgDns) {
    return Preconditions.checkNotNull(instance.provideHttpClientDomainFronting(apiClient, cgDns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
