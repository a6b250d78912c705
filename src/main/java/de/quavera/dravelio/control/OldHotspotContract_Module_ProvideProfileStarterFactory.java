/*
 * Produces VpnManager instances for injection by handing the controller and context from their
 * providers to OldHotspotContract.Module.provideProfileStarter.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnManager;

import javax.inject.Provider;

public final class OldHotspotContract_Module_ProvideProfileStarterFactory implements Factory<VpnManager> {
  /**
   * Module instance whose provideProfileStarter is invoked on each get().
   */
  private final OldHotspotContract.Module module;

  private final Provider<ConnectionController> controllerProvider;

  private final Provider<Context> contextProvider;

  public OldHotspotContract_Module_ProvideProfileStarterFactory(
      OldHotspotContract.Module module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnManager get() {
    // Both providers are read on every call, and a null result from the module raises a
    // NullPointerException with the message below instead of reaching the injected field.
    return Preconditions.checkNotNull(
        module.provideProfileStarter(controllerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnManager> create(
      OldHotspotContract.Module module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    return new OldHotspotContract_Module_ProvideProfileStarterFactory(
        module, controllerProvider, contextProvider);
  }

  /** Proxies {@link OldHotspotContract.Module#provideProfileStarter(ConnectionController, Context)}. */
  public static VpnManager proxyProvideProfileStarter(
      OldHotspotContract.Module instance, ConnectionController controller, Context c) {
    // Calls the module directly with caller-supplied arguments, bypassing the providers and the
    // null check done in get().
    return instance.provideProfileStarter(controller, c);
  }
}
