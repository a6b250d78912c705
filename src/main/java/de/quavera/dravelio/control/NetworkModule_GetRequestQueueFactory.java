/*
 * Dagger factory that takes a Cache and a Network from its providers and passes them to
 * NetworkModule.getRequestQueue.
 */
package de.quavera.dravelio.control;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_GetRequestQueueFactory implements Factory<RequestQueue> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Network> networkProvider;

  public NetworkModule_GetRequestQueueFactory(
      NetworkModule module, Provider<Cache> cacheProvider, Provider<Network> networkProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public RequestQueue get() {
    // This factory does no caching of its own: every call runs the module method again, which
    // builds and starts a new queue. A null queue raises NullPointerException.
    return Preconditions.checkNotNull(
        module.getRequestQueue(cacheProvider.get(), networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor with identical arguments.
   */
  public static Factory<RequestQueue> create(
      NetworkModule module, Provider<Cache> cacheProvider, Provider<Network> networkProvider) {
    return new NetworkModule_GetRequestQueueFactory(module, cacheProvider, networkProvider);
  }
}
