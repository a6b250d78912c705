/*
 * Builds the domain-fronting Retrofit instance by passing an OkHttpClient and a
 * GsonConverterFactory, each taken from its provider, to
 * CgApiModule.provideRetrofitApiDomainFronting. Both input types are also produced by other
 * factories in this package, and the component wiring decides which binding reaches each provider.
 * Every get() resolves both inputs, the client first, and calls the module again without caching.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideRetrofitApiDomainFrontingFactory implements Factory<Retrofit> {
  private final CgApiModule module;

  /**
   * Because several OkHttpClient bindings exist here, the component chooses which client arrives
   * through this provider.
   */
  private final Provider<OkHttpClient> clientProvider;

  /**
   * Converter handed to the module for building the Retrofit instance.
   */
  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  public CgApiModule_ProvideRetrofitApiDomainFrontingFactory(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofitApiDomainFronting(module, clientProvider.get(), gsonFactoryProvider.get());
  }

  public static CgApiModule_ProvideRetrofitApiDomainFrontingFactory create(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    return new CgApiModule_ProvideRetrofitApiDomainFrontingFactory(module, clientProvider, gsonFactoryProvider);
  }

  /**
   * Refuses a null Retrofit from the module with NullPointerException.
   */
  public static Retrofit provideRetrofitApiDomainFronting(CgApiModule instance, OkHttpClient client,
      GsonConverterFactory gsonFactory) {
    return Preconditions.checkNotNull(instance.provideRetrofitApiDomainFronting(client, gsonFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
