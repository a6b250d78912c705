/*
 * Dagger factory that builds the VpnManager through ProfileConnectionModule.provideProfileStarter.
 * It fetches a ConnectionController and a Context from their providers on every get(). Whether
 * those providers return shared or fresh objects is decided where they are bound. create wires the
 * module and both providers, and the proxy takes ready objects and skips the null check.
 */
package de.quavera.dravelio.view.connection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

import javax.inject.Provider;

public final class VpnConnection_ProfileConnectionModule_ProvideProfileStarterFactory
    implements Factory<VpnManager> {
  private final ProfileConnectionModule module;

  private final Provider<ConnectionController> controllerProvider;

  private final Provider<Context> contextProvider;

  public VpnConnection_ProfileConnectionModule_ProvideProfileStarterFactory(
      ProfileConnectionModule module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnManager get() {
    // Java evaluates the arguments left to right, so the controller is obtained before the
    // context. A null VpnManager from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideProfileStarter(controllerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnManager> create(
      ProfileConnectionModule module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    return new VpnConnection_ProfileConnectionModule_ProvideProfileStarterFactory(
        module, controllerProvider, contextProvider);
  }

  /** Proxies {@link ProfileConnectionModule#provideProfileStarter(ConnectionController, Context)}. */
  public static VpnManager proxyProvideProfileStarter(
      ProfileConnectionModule instance, ConnectionController controller, Context c) {
    return instance.provideProfileStarter(controller, c);
  }
}
