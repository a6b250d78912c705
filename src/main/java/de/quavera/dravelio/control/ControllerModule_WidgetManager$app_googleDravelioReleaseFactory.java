/*
 * Supplies a WidgetManager by passing the Application from appProvider to ControllerModule. get()
 * fetches the Application and sends it through the static helper. Callers that already hold a
 * module and an Application can also use that helper directly, and it refuses a null result.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.widget.WidgetManager;

import javax.inject.Provider;

public final class ControllerModule_WidgetManager$app_googleDravelioReleaseFactory
    implements Factory<WidgetManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_WidgetManager$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public WidgetManager get() {
    // Nothing is cached here, so each call makes a fresh call to the module.
    return widgetManager$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_WidgetManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_WidgetManager$app_googleDravelioReleaseFactory(module,
        appProvider);
  }

  public static WidgetManager widgetManager$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    // If the module returns a null WidgetManager, this throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.widgetManager$app_googleDravelioRelease(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
