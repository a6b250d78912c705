/*
 * Supplies an ITrackingManager by calling ControllerModule's tracking-manager method with the
 * Application from appProvider. The factory holds only the module and that one provider. get() and
 * the static helper share the same delegation path, which checks for null.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class ControllerModule_TrackingManager$app_googleDravelioReleaseFactory
    implements Factory<ITrackingManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_TrackingManager$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ITrackingManager get() {
    // Every call reads the Application provider again and calls the module anew.
    return trackingManager$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_TrackingManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_TrackingManager$app_googleDravelioReleaseFactory(module,
        appProvider);
  }

  public static ITrackingManager trackingManager$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    // A null from the module stops here with a NullPointerException instead of reaching the
    // consumer.
    return Preconditions.checkNotNull(
        instance.trackingManager$app_googleDravelioRelease(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
