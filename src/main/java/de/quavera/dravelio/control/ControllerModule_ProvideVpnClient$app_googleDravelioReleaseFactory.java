/*
 * Produces the OpenVPNClient for the graph by asking the ControllerModule's provider method to
 * build it from a Context and a ServerCandidateSelector. Construction only stores the module and
 * the two providers, and nothing is resolved then. When get() or provideInstance runs, it fetches
 * the Context first, then the selector, and passes both to the proxy.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.openvpn.client.OpenVPNClient;

import javax.inject.Provider;

public final class ControllerModule_ProvideVpnClient$app_googleDravelioReleaseFactory implements Factory<OpenVPNClient> {
  private final ControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerCandidateSelector> serverCandidateSelectorProvider;

  public ControllerModule_ProvideVpnClient$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Context> contextProvider,
      Provider<ServerCandidateSelector> serverCandidateSelectorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverCandidateSelectorProvider = serverCandidateSelectorProvider;
  }

  @Override
  public OpenVPNClient get() {
    // No client is cached here, so every get() call reaches the module again.
    return provideInstance(module, contextProvider, serverCandidateSelectorProvider);
  }

  public static OpenVPNClient provideInstance(ControllerModule module,
      Provider<Context> contextProvider,
      Provider<ServerCandidateSelector> serverCandidateSelectorProvider) {
    return proxyProvideVpnClient$app_googleDravelioRelease(module, contextProvider.get(), serverCandidateSelectorProvider.get());
  }

  public static ControllerModule_ProvideVpnClient$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Context> contextProvider,
      Provider<ServerCandidateSelector> serverCandidateSelectorProvider) {
    return new ControllerModule_ProvideVpnClient$app_googleDravelioReleaseFactory(module, contextProvider, serverCandidateSelectorProvider);
  }

  public static OpenVPNClient proxyProvideVpnClient$app_googleDravelioRelease(
      ControllerModule instance, Context context, ServerCandidateSelector serverCandidateSelector) {
    // Null from the module raises a NullPointerException with this message, so get() either
    // returns a client or throws.
    return Preconditions.checkNotNull(instance.provideVpnClient$app_googleDravelioRelease(context, serverCandidateSelector), "Cannot return null from a non-@Nullable @Provides method");
  }
}
