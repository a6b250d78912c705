/*
 * Dagger factory that builds InternetHelper from HelperModule, a Context and a
 * ConnectivityManager. The factory keeps a provider for each dependency. On every get it resolves
 * both providers and passes the resolved values through the proxy method into the module's
 * provider method.
 */
package de.quavera.dravelio.helper;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideInternetHelper$app_googleDravelioReleaseFactory implements Factory<InternetHelper> {
  private final HelperModule module;

  /**
   * Resolved freshly on each call, not once when the factory is built.
   */
  private final Provider<Context> contextProvider;

  /**
   * Like the context, the manager is fetched from this provider on each get.
   */
  private final Provider<ConnectivityManager> managerProvider;

  public HelperModule_ProvideInternetHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider, Provider<ConnectivityManager> managerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public InternetHelper get() {
    return provideInstance(module, contextProvider, managerProvider);
  }

  public static InternetHelper provideInstance(HelperModule module,
      Provider<Context> contextProvider, Provider<ConnectivityManager> managerProvider) {
    // The context is resolved before the manager, and both are handed to the module in that same
    // order.
    return proxyProvideInternetHelper$app_googleDravelioRelease(module, contextProvider.get(), managerProvider.get());
  }

  public static HelperModule_ProvideInternetHelper$app_googleDravelioReleaseFactory create(
      HelperModule module, Provider<Context> contextProvider,
      Provider<ConnectivityManager> managerProvider) {
    return new HelperModule_ProvideInternetHelper$app_googleDravelioReleaseFactory(module, contextProvider, managerProvider);
  }

  public static InternetHelper proxyProvideInternetHelper$app_googleDravelioRelease(
      HelperModule instance, Context context, ConnectivityManager manager) {
    // A null InternetHelper from the module triggers a NullPointerException with this message, so
    // injection never yields null.
    return Preconditions.checkNotNull(instance.provideInternetHelper$app_googleDravelioRelease(context, manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
