/*
 * Builds the app's ActivityLifecycleCallbacks for Dagger by resolving a Handler, a Logger and an
 * ITrackingManager from their providers and passing them to AppModule.callbacks. The path runs
 * from get to provideInstance, which reads every provider, and then to proxyCallbacks, which calls
 * the module. create is the static way to build the factory. A null result from the module is
 * turned into an exception, so it is never injected.
 */
package de.quavera.dravelio.control.application;

import android.app.Application;
import android.os.Handler;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class ApplicationContract_AppModule_CallbacksFactory implements Factory<Application.ActivityLifecycleCallbacks> {
  private final ApplicationContract.AppModule module;

  private final Provider<Handler> handlerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ITrackingManager> trackerProvider;

  public ApplicationContract_AppModule_CallbacksFactory(ApplicationContract.AppModule module,
      Provider<Handler> handlerProvider, Provider<Logger> loggerProvider,
      Provider<ITrackingManager> trackerProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.loggerProvider = loggerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public Application.ActivityLifecycleCallbacks get() {
    // Nothing is cached here, so every get runs the module method again with freshly resolved
    // dependencies.
    return provideInstance(module, handlerProvider, loggerProvider, trackerProvider);
  }

  public static Application.ActivityLifecycleCallbacks provideInstance(
      ApplicationContract.AppModule module, Provider<Handler> handlerProvider,
      Provider<Logger> loggerProvider, Provider<ITrackingManager> trackerProvider) {
    return proxyCallbacks(module, handlerProvider.get(), loggerProvider.get(), trackerProvider.get());
  }

  public static ApplicationContract_AppModule_CallbacksFactory create(
      ApplicationContract.AppModule module, Provider<Handler> handlerProvider,
      Provider<Logger> loggerProvider, Provider<ITrackingManager> trackerProvider) {
    return new ApplicationContract_AppModule_CallbacksFactory(module, handlerProvider, loggerProvider, trackerProvider);
  }

  public static Application.ActivityLifecycleCallbacks proxyCallbacks(
      ApplicationContract.AppModule instance, Handler handler, Logger logger,
      ITrackingManager tracker) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when callbacks
    // returns null.
    return Preconditions.checkNotNull(instance.callbacks(handler, logger, tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
