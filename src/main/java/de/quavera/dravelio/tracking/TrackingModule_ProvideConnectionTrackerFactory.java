/*
 * Supplies the VpnConnection.Tracker binding from TrackingModule.provideConnectionTracker, fed
 * with the Application from appProvider. get repeats both calls every time and rejects a null
 * result. proxyProvideConnectionTracker calls the module directly with an Application given by the
 * caller.
 */
package de.quavera.dravelio.tracking;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.connection.VpnConnection;

import javax.inject.Provider;

public final class TrackingModule_ProvideConnectionTrackerFactory implements Factory<VpnConnection.Tracker> {
  private final TrackingModule module;

  private final Provider<Application> appProvider;

  public TrackingModule_ProvideConnectionTrackerFactory(TrackingModule module, Provider<Application> appProvider) {  
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public VpnConnection.Tracker get() {  
    // A null from provideConnectionTracker makes checkNotNull throw NullPointerException with this
    // message instead of returning it.
    return Preconditions.checkNotNull(
        module.provideConnectionTracker(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnConnection.Tracker> create(TrackingModule module, Provider<Application> appProvider) {  
    return new TrackingModule_ProvideConnectionTrackerFactory(module, appProvider);
  }

  /** Proxies {@link TrackingModule#provideConnectionTracker(Application)}. */
  public static VpnConnection.Tracker proxyProvideConnectionTracker(TrackingModule instance, Application app) {  
    return instance.provideConnectionTracker(app);
  }
}
