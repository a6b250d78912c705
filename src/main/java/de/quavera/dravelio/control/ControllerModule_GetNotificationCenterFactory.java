/*
 * Supplies an INotificationCenter from ControllerModule's getNotificationCenter, passing it the
 * Application taken from appProvider on each get call.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.notification.INotificationCenter;

import javax.inject.Provider;

public final class ControllerModule_GetNotificationCenterFactory implements Factory<INotificationCenter> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_GetNotificationCenterFactory(ControllerModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public INotificationCenter get() {
    // The module's result passes through Preconditions.checkNotNull, so a null notification center
    // surfaces as a NullPointerException when it is injected.
    return Preconditions.checkNotNull(
        module.getNotificationCenter(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_GetNotificationCenterFactory create(ControllerModule module,
      Provider<Application> appProvider) {
    return new ControllerModule_GetNotificationCenterFactory(module, appProvider);
  }

  /**
   * Lets a caller that already holds the Application get the same checked result without
   * providers.
   */
  public static INotificationCenter getNotificationCenter(ControllerModule instance,
      Application app) {
    return Preconditions.checkNotNull(instance.getNotificationCenter(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
