/*
 * Produces an IServiceNotificationManager by handing the Application and the Logger to
 * ControllerModule.serviceNotificationManager. get() fetches both values from their providers on
 * every call. The static helper makes the module call and guards against a null result.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.iclasses.IServiceNotificationManager;

import javax.inject.Provider;

public final class ControllerModule_ServiceNotificationManagerFactory
    implements Factory<IServiceNotificationManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  private final Provider<Logger> loggerProvider;

  public ControllerModule_ServiceNotificationManagerFactory(
      ControllerModule module,
      Provider<Application> appProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public IServiceNotificationManager get() {
    // The Application is resolved before the Logger, matching the helper's parameter order. Each
    // get() returns whatever the module produces for that call.
    return serviceNotificationManager(module, appProvider.get(), loggerProvider.get());
  }

  public static ControllerModule_ServiceNotificationManagerFactory create(
      ControllerModule module,
      Provider<Application> appProvider,
      Provider<Logger> loggerProvider) {
    return new ControllerModule_ServiceNotificationManagerFactory(module, appProvider,
        loggerProvider);
  }

  public static IServiceNotificationManager serviceNotificationManager(
      ControllerModule instance, Application app, Logger logger) {
    // A null from the module raises a NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        instance.serviceNotificationManager(app, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
