/*
 * Supplies an IBilling2Manager by passing an Application and a Logger, both obtained from
 * providers when get runs, to ControllerModule's provideBilling$app_googleDravelioRelease method.
 * No billing manager is stored here, so every get call invokes the module method again.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.billing2.IBilling2Manager;

import javax.inject.Provider;

public final class ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory implements Factory<IBilling2Manager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  private final Provider<Logger> loggerProvider;

  public ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public IBilling2Manager get() {
    // Application is requested before Logger, matching the module method's parameter order; a null
    // manager from the module raises NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideBilling$app_googleDravelioRelease(appProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider,
      Provider<Logger> loggerProvider) {
    return new ControllerModule_ProvideBilling$app_googleDravelioReleaseFactory(module, appProvider, loggerProvider);
  }

  /**
   * Static form for a caller that already has app and logger; it applies the identical null check.
   */
  public static IBilling2Manager provideBilling$app_googleDravelioRelease(
      ControllerModule instance, Application app, Logger logger) {
    return Preconditions.checkNotNull(instance.provideBilling$app_googleDravelioRelease(app, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
