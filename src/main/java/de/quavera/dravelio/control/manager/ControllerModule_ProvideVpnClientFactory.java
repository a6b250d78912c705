/*
 * Builds the OpenVPNClient from a Context, a PingManager, a ServerCandidateSelector and an
 * OpenVPNConnectionStatusListener, each resolved through a provider and handed to
 * ControllerModule.provideVpnClient. The PingManager and the selector have factories of their own
 * in this package, and the selector factory itself needs a PingManager. If those factories back
 * the providers passed in, one get() here sets off a chain of provider calls. The four providers
 * are held unresolved until get(), while the static proxy takes ready objects instead.
 */
package de.quavera.dravelio.control.manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.netutils.pinger2.PingManager;
import de.quavera.openvpn.client.OpenVPNClient;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import javax.inject.Provider;

public final class ControllerModule_ProvideVpnClientFactory implements Factory<OpenVPNClient> {
  private final ControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PingManager> pingManagerProvider;

  private final Provider<ServerCandidateSelector> serverCandidateSelectorProvider;

  private final Provider<OpenVPNConnectionStatusListener> openVPNListenerProvider;

  /**
   * Only stores the providers, so no dependency is requested while the factory is being
   * constructed.
   */
  public ControllerModule_ProvideVpnClientFactory(
      ControllerModule module,
      Provider<Context> contextProvider,
      Provider<PingManager> pingManagerProvider,
      Provider<ServerCandidateSelector> serverCandidateSelectorProvider,
      Provider<OpenVPNConnectionStatusListener> openVPNListenerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pingManagerProvider = pingManagerProvider;
    this.serverCandidateSelectorProvider = serverCandidateSelectorProvider;
    this.openVPNListenerProvider = openVPNListenerProvider;
  }

  @Override
  public OpenVPNClient get() {
    // Arguments are resolved in declaration order: context, ping manager, selector, then listener.
    // A null client from the module is rejected with an exception.
    return Preconditions.checkNotNull(
        module.provideVpnClient(
            contextProvider.get(),
            pingManagerProvider.get(),
            serverCandidateSelectorProvider.get(),
            openVPNListenerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OpenVPNClient> create(
      ControllerModule module,
      Provider<Context> contextProvider,
      Provider<PingManager> pingManagerProvider,
      Provider<ServerCandidateSelector> serverCandidateSelectorProvider,
      Provider<OpenVPNConnectionStatusListener> openVPNListenerProvider) {
    return new ControllerModule_ProvideVpnClientFactory(
        module,
        contextProvider,
        pingManagerProvider,
        serverCandidateSelectorProvider,
        openVPNListenerProvider);
  }

  /**
   * Proxies {@link ControllerModule#provideVpnClient(Context, PingManager, ServerCandidateSelector,
   * OpenVPNConnectionStatusListener)}.
   */
  public static OpenVPNClient proxyProvideVpnClient(
      ControllerModule instance,
      Context context,
      PingManager pingManager,
      ServerCandidateSelector serverCandidateSelector,
      OpenVPNConnectionStatusListener listener) {
    // Skips the providers and the null check and forwards the given objects unchanged to the
    // module.
    return instance.provideVpnClient(context, pingManager, serverCandidateSelector, listener);
  }
}
