/*
 * Supplies an IConnectionFailTracker.Session by asking ControllerModule to derive one from a
 * tracker obtained from its provider. A tracker is requested on each get call, so how sessions
 * relate to trackers is decided by that provider's scoping and by connectionFailTrackingSession.
 */
package de.quavera.dravelio.control;

import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ConnectionFailTrackingSessionFactory implements Factory<IConnectionFailTracker.Session> {
  private final ControllerModule module;

  private final Provider<IConnectionFailTracker> connectionFailTrackerProvider;

  public ControllerModule_ConnectionFailTrackingSessionFactory(ControllerModule module,
      Provider<IConnectionFailTracker> connectionFailTrackerProvider) {
    this.module = module;
    this.connectionFailTrackerProvider = connectionFailTrackerProvider;
  }

  @Override
  public IConnectionFailTracker.Session get() {
    // Fetches the tracker first, then lets the module create the session; a null session throws
    // NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNull(
        module.connectionFailTrackingSession(connectionFailTrackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ConnectionFailTrackingSessionFactory create(ControllerModule module,
      Provider<IConnectionFailTracker> connectionFailTrackerProvider) {
    return new ControllerModule_ConnectionFailTrackingSessionFactory(module, connectionFailTrackerProvider);
  }

  /**
   * Direct variant that takes an existing tracker, with the same null check.
   */
  public static IConnectionFailTracker.Session connectionFailTrackingSession(ControllerModule instance,
      IConnectionFailTracker tracker) {
    return Preconditions.checkNotNull(instance.connectionFailTrackingSession(tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
