/*
 * Supplies WifiHelper instances by calling HelperModule.provideWifiHelper with a Context from the
 * provider. The static create method wraps the module and the provider in a new factory, and the
 * static proxy calls the module without checking its result.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideWifiHelperFactory implements Factory<WifiHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideWifiHelperFactory(HelperModule module, Provider<Context> contextProvider) {

    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiHelper get() {
    // The Context is fetched on every get(), and a null result from the module raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideWifiHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiHelper> create(HelperModule module, Provider<Context> contextProvider) {

    return new HelperModule_ProvideWifiHelperFactory(module, contextProvider);
  }

  /**
   * Proxies {@link HelperModule#provideWifiHelper(Context)}.
   */
  public static WifiHelper proxyProvideWifiHelper(HelperModule instance, Context context) {

    return instance.provideWifiHelper(context);
  }
}
