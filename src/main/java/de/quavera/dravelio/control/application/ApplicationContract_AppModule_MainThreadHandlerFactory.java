/*
 * Supplies a Handler bound to the main looper by calling AppModule.mainThreadHandler on each
 * get(); that module method is unscoped, so each call yields a new Handler.
 */
package de.quavera.dravelio.control.application;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContract_AppModule_MainThreadHandlerFactory implements Factory<Handler> {
  private final ApplicationContract.AppModule module;

  public ApplicationContract_AppModule_MainThreadHandlerFactory(ApplicationContract.AppModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    // Rejects a null Handler with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.mainThreadHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(ApplicationContract.AppModule module) {
    return new ApplicationContract_AppModule_MainThreadHandlerFactory(module);
  }

  /** Proxies {@link ApplicationContract.AppModule#mainThreadHandler()}. */
  public static Handler proxyMainThreadHandler(ApplicationContract.AppModule instance) {
    // Bypasses the null check done in get().
    return instance.mainThreadHandler();
  }
}
