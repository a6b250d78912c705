/*
 * Dagger factory for the OpenVPNClient. It passes a Context, a PingManager and a
 * ServerCandidateSelector, each taken fresh from its provider, to
 * ControllerModule.provideVpnClient and rejects a null result.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.pinger2.PingManager;
import de.quavera.openvpn.client.OpenVPNClient;

import javax.inject.Provider;

public final class ControllerModule_ProvideVpnClientFactory
    implements Factory<OpenVPNClient> {
  private final ControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PingManager> pingManagerProvider;

  private final Provider<ServerCandidateSelector> serverCandidateSelectorProvider;

  public ControllerModule_ProvideVpnClientFactory(
      ControllerModule module,
      Provider<Context> contextProvider,
      Provider<PingManager> pingManagerProvider,
      Provider<ServerCandidateSelector> serverCandidateSelectorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pingManagerProvider = pingManagerProvider;
    this.serverCandidateSelectorProvider = serverCandidateSelectorProvider;
  }

  @Override
  public OpenVPNClient get() {
    // The context is resolved first, then the ping manager, then the selector. If any provider
    // throws, the module method does not run, and a null client is reported as
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideVpnClient(
            contextProvider.get(), pingManagerProvider.get(), serverCandidateSelectorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor. Arguments must keep this order because every parameter after the
   * module is a Provider told apart only by its type argument.
   */
  public static Factory<OpenVPNClient> create(
      ControllerModule module,
      Provider<Context> contextProvider,
      Provider<PingManager> pingManagerProvider,
      Provider<ServerCandidateSelector> serverCandidateSelectorProvider) {
    return new ControllerModule_ProvideVpnClientFactory(
        module, contextProvider, pingManagerProvider, serverCandidateSelectorProvider);
  }
}
