/*
 * Builds the Retrofit binding backed by CgApiModule.provideRetrofitNormalForceIPv4, using an
 * OkHttpClient and a GsonConverterFactory taken from providers. The factory holds only the module
 * and the two providers. It calls the module on every get() and stores no result of its own.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CgApiModule_ProvideRetrofitNormalForceIPv4Factory implements Factory<Retrofit> {
  private final CgApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  public CgApiModule_ProvideRetrofitNormalForceIPv4Factory(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on each call, so any scoping of the client or converter comes
    // from the providers themselves.
    return provideRetrofitNormalForceIPv4(module, clientProvider.get(), gsonFactoryProvider.get());
  }

  public static CgApiModule_ProvideRetrofitNormalForceIPv4Factory create(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    return new CgApiModule_ProvideRetrofitNormalForceIPv4Factory(module, clientProvider, gsonFactoryProvider);
  }

  /**
   * Wraps the module call in checkNotNull so that a null Retrofit fails immediately with a
   * NullPointerException.
   */
  public static Retrofit provideRetrofitNormalForceIPv4(CgApiModule instance, OkHttpClient client,
      GsonConverterFactory gsonFactory) {
    return Preconditions.checkNotNull(instance.provideRetrofitNormalForceIPv4(client, gsonFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
