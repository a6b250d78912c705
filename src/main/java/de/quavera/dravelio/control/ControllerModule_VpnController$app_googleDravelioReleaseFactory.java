/*
 * Supplies OpenVPNController instances by passing an Application from its provider to the
 * ControllerModule's provider method. get() and provideInstance resolve the Application, and the
 * proxy makes the call and performs the null check.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.OpenVPNController;

import javax.inject.Provider;

public final class ControllerModule_VpnController$app_googleDravelioReleaseFactory implements Factory<OpenVPNController> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_VpnController$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public OpenVPNController get() {
    return provideInstance(module, appProvider);
  }

  public static OpenVPNController provideInstance(ControllerModule module,
      Provider<Application> appProvider) {
    // The Application provider is queried on each call, so the module method receives whatever it
    // returns at that moment.
    return proxyVpnController$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_VpnController$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_VpnController$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static OpenVPNController proxyVpnController$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    // A null controller from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.vpnController$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
