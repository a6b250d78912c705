/*
 * Hands AppModule's ConnectivityManager to the Dagger graph. get() takes the current Context from
 * its provider, passes it to the module's connectivityManager method and returns the result,
 * building it anew on every call.
 */
package de.quavera.dravelio.control.application;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final AppModule module;

  private final Provider<Context> cProvider;

  public AppModule_ConnectivityManagerFactory(AppModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideInstance(module, cProvider);
  }

  public static ConnectivityManager provideInstance(AppModule module, Provider<Context> cProvider) {
    return proxyConnectivityManager(module, cProvider.get());
  }

  public static AppModule_ConnectivityManagerFactory create(AppModule module,
      Provider<Context> cProvider) {
    return new AppModule_ConnectivityManagerFactory(module, cProvider);
  }

  public static ConnectivityManager proxyConnectivityManager(AppModule instance, Context c) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers never receive a null manager.
    return Preconditions.checkNotNull(instance.connectivityManager(c), "Cannot return null from a non-@Nullable @Provides method");
  }
}
