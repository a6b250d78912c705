/*
 * Supplies the OpenVPNConnectionStatusListener: get() pulls a StatisticsRepository and a
 * VpnConnection.Tracker from their providers and passes both to ControllerModule.openVPNListener.
 * It then throws a NullPointerException if the result is null. create builds the factory from the
 * module and both providers, and proxyOpenVPNListener calls openVPNListener directly on a given
 * module.
 */
package de.quavera.dravelio.control.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import javax.inject.Provider;

public final class ControllerModule_OpenVPNListenerFactory
    implements Factory<OpenVPNConnectionStatusListener> {
  private final ControllerModule module;

  private final Provider<StatisticsRepository> mStatisticsStoreProvider;

  private final Provider<VpnConnection.Tracker> mConnectionTrackerProvider;

  public ControllerModule_OpenVPNListenerFactory(ControllerModule module,
      Provider<StatisticsRepository> mStatisticsStoreProvider,
      Provider<VpnConnection.Tracker> mConnectionTrackerProvider) {
    this.module = module;
    this.mStatisticsStoreProvider = mStatisticsStoreProvider;
    this.mConnectionTrackerProvider = mConnectionTrackerProvider;
  }

  @Override
  public OpenVPNConnectionStatusListener get() {
    // Both providers are queried on every call, left to right, even though openVPNListener uses
    // the arguments only the first time. After that it returns its cached listener, so later
    // repository and tracker instances are fetched but not used.
    return Preconditions.checkNotNull(
        module.openVPNListener(mStatisticsStoreProvider.get(), mConnectionTrackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OpenVPNConnectionStatusListener> create(ControllerModule module,
      Provider<StatisticsRepository> mStatisticsStoreProvider,
      Provider<VpnConnection.Tracker> mConnectionTrackerProvider) {
    return new ControllerModule_OpenVPNListenerFactory(module, mStatisticsStoreProvider, mConnectionTrackerProvider);
  }

  /** Proxies {@link ControllerModule#openVPNListener(StatisticsRepository, VpnConnection.Tracker)}. */
  public static OpenVPNConnectionStatusListener proxyOpenVPNListener(ControllerModule instance,
      StatisticsRepository statisticsStore, VpnConnection.Tracker connectionTracker) {
    return instance.openVPNListener(statisticsStore, connectionTracker);
  }
}
