/*
 * Dagger factory returning the Volley Network from NetworkModule.provideNetwork.
 */
package de.quavera.dravelio.control;

import com.android.volley.Network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideNetworkFactory implements Factory<Network> {
  private final NetworkModule module;

  public NetworkModule_ProvideNetworkFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Network get() {
    // A new BasicNetwork is built by the module on each call, and a null result is rejected with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNetwork(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Network> create(NetworkModule module) {
    return new NetworkModule_ProvideNetworkFactory(module);
  }

  /**
   * Direct module call without the non-null check applied in get().
   */
  public static Network proxyProvideNetwork(NetworkModule instance) {
    return instance.provideNetwork();
  }
}
