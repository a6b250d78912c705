/*
 * Produces a Thread.UncaughtExceptionHandler by giving a Logger, taken from a provider, to
 * AppModule.exceptions. Nothing is stored between calls, so each get() resolves the logger and
 * asks the module again.
 */
package de.quavera.dravelio.control.application;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ExceptionsFactory implements Factory<Thread.UncaughtExceptionHandler> {
  private final AppModule module;

  private final Provider<Logger> loggerProvider;

  public AppModule_ExceptionsFactory(AppModule module, Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Thread.UncaughtExceptionHandler get() {
    // The logger is fetched from its provider on every call and handed straight to the module.
    return exceptions(module, loggerProvider.get());
  }

  public static AppModule_ExceptionsFactory create(AppModule module,
      Provider<Logger> loggerProvider) {
    return new AppModule_ExceptionsFactory(module, loggerProvider);
  }

  /**
   * If the module returns no handler, checkNotNull throws a NullPointerException instead of
   * returning null.
   */
  public static Thread.UncaughtExceptionHandler exceptions(AppModule instance, Logger logger) {
    return Preconditions.checkNotNull(instance.exceptions(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
