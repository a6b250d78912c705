/*
 * Supplies PowerManager on each get() by passing the Context from its provider to
 * AppModule.powerManager, which fetches the power system service.
 */
package de.quavera.dravelio.control.application;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationContract_AppModule_PowerManagerFactory
    implements Factory<PowerManager> {
  private final ApplicationContract.AppModule module;

  /**
   * Read on each get(), not at construction.
   */
  private final Provider<Context> cProvider;

  public ApplicationContract_AppModule_PowerManagerFactory(
      ApplicationContract.AppModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public PowerManager get() {
    // A null PowerManager from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.powerManager(cProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; the factory keeps the module and provider as given.
   */
  public static Factory<PowerManager> create(
      ApplicationContract.AppModule module, Provider<Context> cProvider) {
    return new ApplicationContract_AppModule_PowerManagerFactory(module, cProvider);
  }

  /** Proxies {@link ApplicationContract.AppModule#powerManager(Context)}. */
  public static PowerManager proxyPowerManager(
      ApplicationContract.AppModule instance, Context c) {
    // Returns the module's result as is, null included.
    return instance.powerManager(c);
  }
}
