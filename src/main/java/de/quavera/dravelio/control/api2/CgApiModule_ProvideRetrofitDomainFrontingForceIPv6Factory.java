/*
 * Wraps CgApiModule.provideRetrofitDomainFrontingForceIPv6 so the dependency graph can ask for a
 * Retrofit on demand. Each get() fetches a fresh value from the client and Gson converter
 * providers and calls the module again. Whether the results are shared depends on those providers
 * and the module, not on this class.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CgApiModule_ProvideRetrofitDomainFrontingForceIPv6Factory implements Factory<Retrofit> {
  private final CgApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  public CgApiModule_ProvideRetrofitDomainFrontingForceIPv6Factory(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client provider is resolved first and the Gson converter provider second, following
    // argument order.
    return provideRetrofitDomainFrontingForceIPv6(module, clientProvider.get(), gsonFactoryProvider.get());
  }

  public static CgApiModule_ProvideRetrofitDomainFrontingForceIPv6Factory create(
      CgApiModule module, Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider) {
    return new CgApiModule_ProvideRetrofitDomainFrontingForceIPv6Factory(module, clientProvider, gsonFactoryProvider);
  }

  /**
   * A null return from the module is rejected with a NullPointerException here, so consumers of
   * this binding never receive null.
   */
  public static Retrofit provideRetrofitDomainFrontingForceIPv6(CgApiModule instance,
      OkHttpClient client, GsonConverterFactory gsonFactory) {
    return Preconditions.checkNotNull(instance.provideRetrofitDomainFrontingForceIPv6(client, gsonFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
