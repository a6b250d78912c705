/*
 * Supplies a Retrofit instance to the dependency graph by handing an OkHttpClient and a
 * GsonConverterFactory, both pulled from providers, to
 * CgApiModule.provideRetrofitDomainFrontingForceIPv4. Nothing is cached here, so every get() call
 * resolves both providers again and calls the module method again.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CgApiModule_ProvideRetrofitDomainFrontingForceIPv4Factory implements Factory<Retrofit> {
  private final CgApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonFactoryProvider;

  public CgApiModule_ProvideRetrofitDomainFrontingForceIPv4Factory(CgApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client provider is resolved before the
    // converter factory provider.
    return provideRetrofitDomainFrontingForceIPv4(module, clientProvider.get(), gsonFactoryProvider.get());
  }

  public static CgApiModule_ProvideRetrofitDomainFrontingForceIPv4Factory create(
      CgApiModule module, Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider) {
    return new CgApiModule_ProvideRetrofitDomainFrontingForceIPv4Factory(module, clientProvider, gsonFactoryProvider);
  }

  /**
   * Callable without a factory instance. If the module method returns null, checkNotNull throws a
   * NullPointerException carrying the message below rather than passing null on to callers.
   */
  public static Retrofit provideRetrofitDomainFrontingForceIPv4(CgApiModule instance,
      OkHttpClient client, GsonConverterFactory gsonFactory) {
    return Preconditions.checkNotNull(instance.provideRetrofitDomainFrontingForceIPv4(client, gsonFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
