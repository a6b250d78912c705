/*
 * Supplies the IVpnManager for the graph by handing a Context, an OpenVPNController, an
 * ITrackingManager and a TargetSelectionRepository to the ControllerModule's provider method. The
 * four providers are stored at construction and are only resolved when get() or provideInstance
 * runs. The proxy method then makes the module call and rejects a null result.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.IVpnManager;
import de.quavera.dravelio.control.vpn.OpenVPNController;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class ControllerModule_VpnManager$app_googleDravelioReleaseFactory implements Factory<IVpnManager> {
  private final ControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OpenVPNController> controllerProvider;

  private final Provider<ITrackingManager> trackerProvider;

  private final Provider<TargetSelectionRepository> targetsProvider;

  public ControllerModule_VpnManager$app_googleDravelioReleaseFactory(ControllerModule module,
      Provider<Context> contextProvider, Provider<OpenVPNController> controllerProvider,
      Provider<ITrackingManager> trackerProvider,
      Provider<TargetSelectionRepository> targetsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.controllerProvider = controllerProvider;
    this.trackerProvider = trackerProvider;
    this.targetsProvider = targetsProvider;
  }

  @Override
  public IVpnManager get() {
    // get() keeps no result, so repeated calls go back to the module each time.
    return provideInstance(module, contextProvider, controllerProvider, trackerProvider, targetsProvider);
  }

  public static IVpnManager provideInstance(ControllerModule module,
      Provider<Context> contextProvider, Provider<OpenVPNController> controllerProvider,
      Provider<ITrackingManager> trackerProvider,
      Provider<TargetSelectionRepository> targetsProvider) {
    // Resolution follows the argument list: Context, controller, tracker, targets. If an earlier
    // provider fails, the later ones are not asked and the module is not called.
    return proxyVpnManager$app_googleDravelioRelease(module, contextProvider.get(), controllerProvider.get(), trackerProvider.get(), targetsProvider.get());
  }

  public static ControllerModule_VpnManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Context> contextProvider,
      Provider<OpenVPNController> controllerProvider, Provider<ITrackingManager> trackerProvider,
      Provider<TargetSelectionRepository> targetsProvider) {
    return new ControllerModule_VpnManager$app_googleDravelioReleaseFactory(module, contextProvider, controllerProvider, trackerProvider, targetsProvider);
  }

  public static IVpnManager proxyVpnManager$app_googleDravelioRelease(ControllerModule instance,
      Context context, OpenVPNController controller, ITrackingManager tracker,
      TargetSelectionRepository targets) {
    // The module's result must be non-null; otherwise checkNotNull throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.vpnManager$app_googleDravelioRelease(context, controller, tracker, targets), "Cannot return null from a non-@Nullable @Provides method");
  }
}
