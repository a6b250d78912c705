/*
 * Dagger factory that builds WifiHelper from HelperModule and a Context. get resolves the context
 * provider and passes the result through the proxy method into the module's provider method.
 * create pairs one module with one context provider for the factory's whole lifetime.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideWifiHelper$app_googleDravelioReleaseFactory implements Factory<WifiHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideWifiHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiHelper get() {
    return provideInstance(module, contextProvider);
  }

  public static WifiHelper provideInstance(HelperModule module,
      Provider<Context> contextProvider) {
    // Each call asks the provider for a Context again, so whatever instance it returns at that
    // moment goes to the module.
    return proxyProvideWifiHelper$app_googleDravelioRelease(module, contextProvider.get());
  }

  public static HelperModule_ProvideWifiHelper$app_googleDravelioReleaseFactory create(
      HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideWifiHelper$app_googleDravelioReleaseFactory(module, contextProvider);
  }

  public static WifiHelper proxyProvideWifiHelper$app_googleDravelioRelease(HelperModule instance,
      Context context) {
    // checkNotNull turns a null WifiHelper from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideWifiHelper$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
