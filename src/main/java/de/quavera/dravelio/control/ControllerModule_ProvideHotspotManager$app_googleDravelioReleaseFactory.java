/*
 * Supplies an IHotspotManager from ControllerModule's
 * provideHotspotManager$app_googleDravelioRelease, passing it the Application obtained from
 * appProvider whenever get runs. The factory keeps no result, so each get returns whatever the
 * module method returns on that call.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.wifi.IHotspotManager;

import javax.inject.Provider;

public final class ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory implements Factory<IHotspotManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IHotspotManager get() {
    // A null from the module is rejected by Preconditions.checkNotNull, which throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideHotspotManager$app_googleDravelioRelease(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideHotspotManager$app_googleDravelioReleaseFactory(module, appProvider);
  }

  /**
   * Variant without providers for a caller that already has the Application, with the same null
   * check.
   */
  public static IHotspotManager provideHotspotManager$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    return Preconditions.checkNotNull(instance.provideHotspotManager$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
