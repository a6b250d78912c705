/*
 * Builds the IApiCacheManager by gathering thirteen inputs from providers and passing them to
 * CgApiModule.apiCacheManager. The constructor and the static create only store the module and the
 * providers, and nothing is resolved there. Each get call pulls one value from every provider and
 * forwards the values unchanged. Whether the resulting manager is shared or rebuilt is therefore
 * up to whoever wraps this factory and to the providers themselves. A null result from the module
 * becomes a NullPointerException instead of reaching callers.
 */
package de.quavera.dravelio.control.api2;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dravelio.cgapi2.control.IApiCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class CgApiModule_ApiCacheManagerFactory implements Factory<IApiCacheManager> {
  /**
   * Module instance whose apiCacheManager method does the actual construction. The factory holds
   * it for its whole lifetime and reuses it on every get.
   */
  private final CgApiModule module;

  private final Provider<Context> contextProvider;

  /**
   * The two OkHttpClient providers are never inspected here. Both are passed through in the order
   * normal, then domain fronting, and only the binding each is wired to tells them apart.
   */
  private final Provider<OkHttpClient> clientApiNormalProvider;

  private final Provider<OkHttpClient> clientApiDomainFrontingProvider;

  /**
   * Six Retrofit providers follow: the two API instances and four ForceIPv4/ForceIPv6 variants.
   * Their positions must line up with the parameter order of apiCacheManager, because all share
   * the type Retrofit and a swapped pair would still compile.
   */
  private final Provider<Retrofit> retrofitApiNormalProvider;

  private final Provider<Retrofit> retrofitApiDomainFrontingProvider;

  private final Provider<Retrofit> retrofitNormalForceIPv4Provider;

  private final Provider<Retrofit> retrofitNormalForceIPv6Provider;

  private final Provider<Retrofit> retrofitDomainFrontingForceIPv4Provider;

  private final Provider<Retrofit> retrofitDomainFrontingForceIPv6Provider;

  /**
   * This is the only SharedPreferences input, and the manager receives it as apiCache. Any
   * preferences object would type-check, so the supplying binding decides which store is used.
   */
  private final Provider<SharedPreferences> apiCacheProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The constructor stores references only and performs no null checks on the providers. A null
   * provider fails later, when get dereferences it.
   */
  public CgApiModule_ApiCacheManagerFactory(CgApiModule module, Provider<Context> contextProvider,
      Provider<OkHttpClient> clientApiNormalProvider,
      Provider<OkHttpClient> clientApiDomainFrontingProvider,
      Provider<Retrofit> retrofitApiNormalProvider,
      Provider<Retrofit> retrofitApiDomainFrontingProvider,
      Provider<Retrofit> retrofitNormalForceIPv4Provider,
      Provider<Retrofit> retrofitNormalForceIPv6Provider,
      Provider<Retrofit> retrofitDomainFrontingForceIPv4Provider,
      Provider<Retrofit> retrofitDomainFrontingForceIPv6Provider,
      Provider<SharedPreferences> apiCacheProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientApiNormalProvider = clientApiNormalProvider;
    this.clientApiDomainFrontingProvider = clientApiDomainFrontingProvider;
    this.retrofitApiNormalProvider = retrofitApiNormalProvider;
    this.retrofitApiDomainFrontingProvider = retrofitApiDomainFrontingProvider;
    this.retrofitNormalForceIPv4Provider = retrofitNormalForceIPv4Provider;
    this.retrofitNormalForceIPv6Provider = retrofitNormalForceIPv6Provider;
    this.retrofitDomainFrontingForceIPv4Provider = retrofitDomainFrontingForceIPv4Provider;
    this.retrofitDomainFrontingForceIPv6Provider = retrofitDomainFrontingForceIPv6Provider;
    this.apiCacheProvider = apiCacheProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IApiCacheManager get() {
    // Java evaluates these arguments left to right, so context is fetched first and gson last. If
    // one provider throws, the providers after it are never called and no manager is built.
    return apiCacheManager(module, contextProvider.get(), clientApiNormalProvider.get(), clientApiDomainFrontingProvider.get(), retrofitApiNormalProvider.get(), retrofitApiDomainFrontingProvider.get(), retrofitNormalForceIPv4Provider.get(), retrofitNormalForceIPv6Provider.get(), retrofitDomainFrontingForceIPv4Provider.get(), retrofitDomainFrontingForceIPv6Provider.get(), apiCacheProvider.get(), settingsRepositoryProvider.get(), loggerProvider.get(), gsonProvider.get());
  }

  /**
   * Static entry point that returns a new factory holding the given references. It adds no checks
   * beyond what the constructor does.
   */
  public static CgApiModule_ApiCacheManagerFactory create(CgApiModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientApiNormalProvider,
      Provider<OkHttpClient> clientApiDomainFrontingProvider,
      Provider<Retrofit> retrofitApiNormalProvider,
      Provider<Retrofit> retrofitApiDomainFrontingProvider,
      Provider<Retrofit> retrofitNormalForceIPv4Provider,
      Provider<Retrofit> retrofitNormalForceIPv6Provider,
      Provider<Retrofit> retrofitDomainFrontingForceIPv4Provider,
      Provider<Retrofit> retrofitDomainFrontingForceIPv6Provider,
      Provider<SharedPreferences> apiCacheProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider) {
    return new CgApiModule_ApiCacheManagerFactory(module, contextProvider, clientApiNormalProvider, clientApiDomainFrontingProvider, retrofitApiNormalProvider, retrofitApiDomainFrontingProvider, retrofitNormalForceIPv4Provider, retrofitNormalForceIPv6Provider, retrofitDomainFrontingForceIPv4Provider, retrofitDomainFrontingForceIPv6Provider, apiCacheProvider, settingsRepositoryProvider, loggerProvider, gsonProvider);
  }

  /**
   * Lets a caller that already holds every dependency get the manager without going through
   * providers. get delegates here after resolving them.
   */
  public static IApiCacheManager apiCacheManager(CgApiModule instance, Context context,
      OkHttpClient clientApiNormal, OkHttpClient clientApiDomainFronting,
      Retrofit retrofitApiNormal, Retrofit retrofitApiDomainFronting,
      Retrofit retrofitNormalForceIPv4, Retrofit retrofitNormalForceIPv6,
      Retrofit retrofitDomainFrontingForceIPv4, Retrofit retrofitDomainFrontingForceIPv6,
      SharedPreferences apiCache, SettingsRepository settingsRepository, Logger logger,
      Gson gson) {
    // checkNotNull returns the module's result unchanged when it is non-null. Otherwise it throws
    // NullPointerException with this message, since the provider method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.apiCacheManager(context, clientApiNormal, clientApiDomainFronting, retrofitApiNormal, retrofitApiDomainFronting, retrofitNormalForceIPv4, retrofitNormalForceIPv6, retrofitDomainFrontingForceIPv4, retrofitDomainFrontingForceIPv6, apiCache, settingsRepository, logger, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
