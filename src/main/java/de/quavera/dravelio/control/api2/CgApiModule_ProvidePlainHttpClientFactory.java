/*
 * Creates the plain OkHttpClient by passing a SocketFactory from its provider to
 * CgApiModule.providePlainHttpClient. Each get() requests a SocketFactory and calls the module
 * again, so this factory never hands back a client it has kept.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.SocketFactory;

import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvidePlainHttpClientFactory implements Factory<OkHttpClient> {
  private final CgApiModule module;

  /**
   * Looked up only when get() runs, not when the factory is constructed.
   */
  private final Provider<SocketFactory> factoryProvider;

  public CgApiModule_ProvidePlainHttpClientFactory(CgApiModule module,
      Provider<SocketFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public OkHttpClient get() {
    return providePlainHttpClient(module, factoryProvider.get());
  }

  public static CgApiModule_ProvidePlainHttpClientFactory create(CgApiModule module,
      Provider<SocketFactory> factoryProvider) {
    return new CgApiModule_ProvidePlainHttpClientFactory(module, factoryProvider);
  }

  /**
   * A null client from the module throws NullPointerException.
   */
  public static OkHttpClient providePlainHttpClient(CgApiModule instance, SocketFactory factory) {
    return Preconditions.checkNotNull(instance.providePlainHttpClient(factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
