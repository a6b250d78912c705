/*
 * Turns an API OkHttpClient and a Dns resolver into the client returned by
 * CgApiModule.provideHttpClientApi. On every get() both inputs come from their providers, the
 * client first and the resolver second. The module method is called again each time, so this
 * factory never reuses a client on its own.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideHttpClientApiFactory implements Factory<OkHttpClient> {
  private final CgApiModule module;

  /**
   * Source of the client passed as apiClient. The component wiring decides which OkHttpClient
   * binding fills it.
   */
  private final Provider<OkHttpClient> apiClientProvider;

  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideHttpClientApiFactory(CgApiModule module,
      Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClientApi(module, apiClientProvider.get(), dnsProvider.get());
  }

  public static CgApiModule_ProvideHttpClientApiFactory create(CgApiModule module,
      Provider<OkHttpClient> apiClientProvider, Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideHttpClientApiFactory(module, apiClientProvider, dnsProvider);
  }

  /**
   * A null return from the module throws NullPointerException.
   */
  public static OkHttpClient provideHttpClientApi(CgApiModule instance, OkHttpClient apiClient,
      Dns cgDns) {
    return Preconditions.checkNotNull(instance.provideHttpClientApi(apiClient, cgDns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
