/*
 * Builds the ApiRepository from three resolved dependencies (a Logger, a Gson and the
 * SharedPreferences used as the API cache) by delegating to the module's provideApiRepository.
 * get() resolves the providers in the order logger, gson, cache. The static method then
 * null-checks the module's result. The constructor and create() only store references, so nothing
 * is resolved until get() is called.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.ApiRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideApiRepositoryFactory implements Factory<ApiRepository> {
  private final RepositoriesModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> apiCacheProvider;

  public RepositoriesModule_ProvideApiRepositoryFactory(RepositoriesModule module,
      Provider<Logger> loggerProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> apiCacheProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.gsonProvider = gsonProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  @Override
  public ApiRepository get() {
    // Java evaluates arguments left to right, so if one provider throws, the providers after it
    // are never touched.
    return provideApiRepository(module, loggerProvider.get(), gsonProvider.get(), apiCacheProvider.get());
  }

  public static RepositoriesModule_ProvideApiRepositoryFactory create(RepositoriesModule module,
      Provider<Logger> loggerProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> apiCacheProvider) {
    return new RepositoriesModule_ProvideApiRepositoryFactory(module, loggerProvider, gsonProvider, apiCacheProvider);
  }

  public static ApiRepository provideApiRepository(RepositoriesModule instance, Logger log,
      Gson gson, SharedPreferences apiCache) {
    // Rejects a null repository from the module with a NullPointerException instead of handing it
    // to the injection site.
    return Preconditions.checkNotNull(instance.provideApiRepository(log, gson, apiCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
