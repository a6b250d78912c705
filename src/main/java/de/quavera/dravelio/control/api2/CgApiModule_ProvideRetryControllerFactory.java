/*
 * Supplies a RetryController to the Dagger graph by asking CgApiModule to build one from an
 * Api2Manager, a Gson and a SharedPreferences. get() goes through provideInstance, which pulls one
 * value from each provider, and then through proxyProvideRetryController, which calls the module
 * and rejects a null result. Nothing is cached here, so every get() call runs the module method
 * again.
 */
package de.quavera.dravelio.control.api2;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dravelio.cgapi2.control.RetryController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CgApiModule_ProvideRetryControllerFactory implements Factory<RetryController> {
  private final CgApiModule module;

  private final Provider<Api2Manager> a2mProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> cacheProvider;

  public CgApiModule_ProvideRetryControllerFactory(
      CgApiModule module,
      Provider<Api2Manager> a2mProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> cacheProvider) {
    this.module = module;
    this.a2mProvider = a2mProvider;
    this.gsonProvider = gsonProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public RetryController get() {
    return provideInstance(module, a2mProvider, gsonProvider, cacheProvider);
  }

  public static RetryController provideInstance(CgApiModule module,
      Provider<Api2Manager> a2mProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> cacheProvider) {
    // The providers are resolved in argument order: Api2Manager, then Gson, then
    // SharedPreferences.
    return proxyProvideRetryController(module, a2mProvider.get(), gsonProvider.get(), cacheProvider.get());
  }

  public static CgApiModule_ProvideRetryControllerFactory create(CgApiModule module,
      Provider<Api2Manager> a2mProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> cacheProvider) {
    return new CgApiModule_ProvideRetryControllerFactory(module, a2mProvider, gsonProvider, cacheProvider);
  }

  public static RetryController proxyProvideRetryController(CgApiModule instance, Api2Manager a2m,
      Gson gson, SharedPreferences cache) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so null never reaches the graph.
    return Preconditions.checkNotNull(instance.provideRetryController(a2m, gson, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
