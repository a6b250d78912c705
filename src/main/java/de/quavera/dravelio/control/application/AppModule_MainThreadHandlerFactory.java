/*
 * Turns AppModule.mainThreadHandler into a Handler binding. It has no inputs besides the module
 * and calls the module on every get().
 */
package de.quavera.dravelio.control.application;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_MainThreadHandlerFactory implements Factory<Handler> {
  private final AppModule module;

  public AppModule_MainThreadHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return mainThreadHandler(module);
  }

  public static AppModule_MainThreadHandlerFactory create(AppModule module) {
    return new AppModule_MainThreadHandlerFactory(module);
  }

  /**
   * A null Handler from the module is turned into a NullPointerException with the message below.
   */
  public static Handler mainThreadHandler(AppModule instance) {
    return Preconditions.checkNotNull(instance.mainThreadHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
