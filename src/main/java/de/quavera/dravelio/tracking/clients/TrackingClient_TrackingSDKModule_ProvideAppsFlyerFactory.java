/*
 * Supplies the AppsFlyerLib object by asking the tracking SDK module for it each time get() is
 * called, and rejects a null result so injection sites never receive null.
 */
package de.quavera.dravelio.tracking.clients;

import com.appsflyer.AppsFlyerLib;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingClient_TrackingSDKModule_ProvideAppsFlyerFactory implements Factory<AppsFlyerLib> {
  private final TrackingClient.TrackingSDKModule module;

  public TrackingClient_TrackingSDKModule_ProvideAppsFlyerFactory(TrackingClient.TrackingSDKModule module) {
    this.module = module;
  }

  @Override
  public AppsFlyerLib get() {
    // A null from provideAppsFlyer() becomes a NullPointerException carrying the message below; a
    // non-null result is returned unchanged.
    return Preconditions.checkNotNull(
        module.provideAppsFlyer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppsFlyerLib> create(TrackingClient.TrackingSDKModule module) {
    return new TrackingClient_TrackingSDKModule_ProvideAppsFlyerFactory(module);
  }
}
