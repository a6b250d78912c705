/*
 * Passes the PowerManager from AppModule.powerManager to the graph. On each get() call it feeds
 * the module the Context returned by the provider and keeps nothing between calls.
 */
package de.quavera.dravelio.control.application;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_PowerManagerFactory implements Factory<PowerManager> {
  private final AppModule module;

  private final Provider<Context> cProvider;

  public AppModule_PowerManagerFactory(AppModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public PowerManager get() {
    return provideInstance(module, cProvider);
  }

  public static PowerManager provideInstance(AppModule module, Provider<Context> cProvider) {
    return proxyPowerManager(module, cProvider.get());
  }

  public static AppModule_PowerManagerFactory create(AppModule module, Provider<Context> cProvider) {
    return new AppModule_PowerManagerFactory(module, cProvider);
  }

  public static PowerManager proxyPowerManager(AppModule instance, Context c) {
    // Fails with a NullPointerException carrying this message when the module method returns null,
    // so a PowerManager from this path is never null.
    return Preconditions.checkNotNull(instance.powerManager(c), "Cannot return null from a non-@Nullable @Provides method");
  }
}
