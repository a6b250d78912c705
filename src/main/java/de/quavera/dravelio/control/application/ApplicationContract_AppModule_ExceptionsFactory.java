/*
 * Supplies the uncaught-exception handler binding by calling AppModule.exceptions on each get().
 */
package de.quavera.dravelio.control.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no providers, so each call depends only on the module instance.
 */
public final class ApplicationContract_AppModule_ExceptionsFactory implements Factory<Thread.UncaughtExceptionHandler> {
  private final ApplicationContract.AppModule module;

  public ApplicationContract_AppModule_ExceptionsFactory(ApplicationContract.AppModule module) {
    this.module = module;
  }

  @Override
  public Thread.UncaughtExceptionHandler get() {
    // A null result raises a NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.exceptions(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Thread.UncaughtExceptionHandler> create(ApplicationContract.AppModule module) {
    return new ApplicationContract_AppModule_ExceptionsFactory(module);
  }

  /** Proxies {@link ApplicationContract.AppModule#exceptions()}. */
  public static Thread.UncaughtExceptionHandler proxyExceptions(ApplicationContract.AppModule instance) {
    // Skips the null check that get() applies.
    return instance.exceptions();
  }
}
