/*
 * Supplies ConnectivityManager for injection by reading a Context from its provider and passing it
 * to AppModule.connectivityManager on each get().
 */
package de.quavera.dravelio.control.application;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationContract_AppModule_ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final ApplicationContract.AppModule module;

  /**
   * Provider of the Context bound in AppModule; it is read again on each get().
   */
  private final Provider<Context> cProvider;

  public ApplicationContract_AppModule_ConnectivityManagerFactory(
      ApplicationContract.AppModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public ConnectivityManager get() {
    // A null service from the module is turned into a NullPointerException with the message below
    // rather than being injected.
    return Preconditions.checkNotNull(
        module.connectivityManager(cProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityManager> create(
      ApplicationContract.AppModule module, Provider<Context> cProvider) {
    return new ApplicationContract_AppModule_ConnectivityManagerFactory(module, cProvider);
  }

  /** Proxies {@link ApplicationContract.AppModule#connectivityManager(Context)}. */
  public static ConnectivityManager proxyConnectivityManager(
      ApplicationContract.AppModule instance, Context c) {
    // Direct call without the null check applied in get().
    return instance.connectivityManager(c);
  }
}
