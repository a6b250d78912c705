/*
 * A Dagger Factory that supplies an InternetHelper by calling HelperModule.provideInternetHelper
 * with a Context and a ConnectivityManager. Both come from providers stored at construction and
 * are resolved again on every get.
 */
package de.quavera.dravelio.helper;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideInternetHelperFactory implements Factory<InternetHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManager> managerProvider;

  public HelperModule_ProvideInternetHelperFactory(
      HelperModule module,
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> managerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public InternetHelper get() {
    // Arguments are evaluated left to right, so the Context provider is asked before the
    // ConnectivityManager provider. A null result throws with the message below.
    return Preconditions.checkNotNull(
        module.provideInternetHelper(contextProvider.get(), managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InternetHelper> create(
      HelperModule module,
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> managerProvider) {
    // The providers are stored as given. Their types differ, so swapping them does not compile.
    return new HelperModule_ProvideInternetHelperFactory(module, contextProvider, managerProvider);
  }

  /** Proxies {@link HelperModule#provideInternetHelper(Context, ConnectivityManager)}. */
  public static InternetHelper proxyProvideInternetHelper(
      HelperModule instance, Context context, ConnectivityManager manager) {
    // Calls the module with objects supplied by the caller, so no provider is consulted and no
    // null check is made.
    return instance.provideInternetHelper(context, manager);
  }
}
