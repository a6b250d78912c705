/*
 * Creates an IVpnManagerClient by passing the Application to ControllerModule.vpnClient. get()
 * resolves the Application on each call, so every request reaches the module again.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_VpnClientFactory implements Factory<IVpnManagerClient> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_VpnClientFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IVpnManagerClient get() {
    return vpnClient(module, appProvider.get());
  }

  public static ControllerModule_VpnClientFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_VpnClientFactory(module, appProvider);
  }

  public static IVpnManagerClient vpnClient(ControllerModule instance, Application app) {
    // This is the single point that calls the module, and get() uses it. A null client from the
    // module triggers a NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
        instance.vpnClient(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
