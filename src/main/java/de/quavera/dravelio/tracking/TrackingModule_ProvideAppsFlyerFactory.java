/*
 * Supplies the AppsFlyerLib instance returned by TrackingModule.provideAppsFlyer, which takes no
 * arguments. get() delegates to the static method, which throws a NullPointerException with the
 * quoted message if the module returns null.
 */
package de.quavera.dravelio.tracking;

import com.appsflyer.AppsFlyerLib;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingModule_ProvideAppsFlyerFactory implements Factory<AppsFlyerLib> {
  private final TrackingModule module;

  public TrackingModule_ProvideAppsFlyerFactory(TrackingModule module) {
    this.module = module;
  }

  @Override
  public AppsFlyerLib get() {
    return provideAppsFlyer(module);
  }

  public static AppsFlyerLib provideAppsFlyer(TrackingModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppsFlyer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
