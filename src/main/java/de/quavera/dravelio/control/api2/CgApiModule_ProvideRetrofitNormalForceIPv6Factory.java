/*
 * Provides the Retrofit from CgApiModule.provideRetrofitNormalForceIPv6, feeding it an
 * OkHttpClient and a GsonConverterFactory resolved from providers. Each get() repeats the provider
 * lookups and the module call. A null result from the module surfaces as a NullPointerException
 * instead of a null binding.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CgApiModule_ProvideRetrofitNormalForceIPv6Factory implements Factory<Retrofit> {
  private final CgApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  public CgApiModule_ProvideRetrofitNormalForceIPv6Factory(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Delegates to the static helper, resolving the client before the converter factory.
    return provideRetrofitNormalForceIPv6(module, clientProvider.get(), gsonFactoryProvider.get());
  }

  public static CgApiModule_ProvideRetrofitNormalForceIPv6Factory create(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    return new CgApiModule_ProvideRetrofitNormalForceIPv6Factory(module, clientProvider, gsonFactoryProvider);
  }

  /**
   * Static form of the binding. The module instance must be non-null, or dereferencing it throws
   * before any check runs.
   */
  public static Retrofit provideRetrofitNormalForceIPv6(CgApiModule instance, OkHttpClient client,
      GsonConverterFactory gsonFactory) {
    return Preconditions.checkNotNull(instance.provideRetrofitNormalForceIPv6(client, gsonFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
