package de.quavera.dravelio.tracking;

import com.appsflyer.AppsFlyerLib;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingModule_ProvideAppsFlyerFactory implements Factory<AppsFlyerLib> {
  /**
   * Throws a NullPointerException if the module yields a null AppsFlyerLib.
   */
  public static AppsFlyerLib provideAppsFlyer(TrackingModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppsFlyer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
