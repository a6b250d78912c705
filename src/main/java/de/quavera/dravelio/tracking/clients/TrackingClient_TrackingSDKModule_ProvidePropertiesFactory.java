/*
 * Supplies AppsFlyerProperties from the tracking SDK module with no other inputs, either through
 * the Factory get() method or through a static proxy that calls the module directly.
 */
package de.quavera.dravelio.tracking.clients;

import com.appsflyer.AppsFlyerProperties;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingClient_TrackingSDKModule_ProvidePropertiesFactory implements Factory<AppsFlyerProperties> {
  private final TrackingClient.TrackingSDKModule module;

  public TrackingClient_TrackingSDKModule_ProvidePropertiesFactory(TrackingClient.TrackingSDKModule module) {
    this.module = module;
  }

  @Override
  public AppsFlyerProperties get() {
    // Each call invokes provideProperties() again, because this class holds no cached value.
    return Preconditions.checkNotNull(
        module.provideProperties(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppsFlyerProperties> create(TrackingClient.TrackingSDKModule module) {
    return new TrackingClient_TrackingSDKModule_ProvidePropertiesFactory(module);
  }

  /** Proxies {@link TrackingClient.TrackingSDKModule#provideProperties()}. */
  public static AppsFlyerProperties proxyProvideProperties(TrackingClient.TrackingSDKModule instance) {
    // Unlike get(), this path skips the null check, so a null from provideProperties() reaches the
    // caller.
    return instance.provideProperties();
  }
}
