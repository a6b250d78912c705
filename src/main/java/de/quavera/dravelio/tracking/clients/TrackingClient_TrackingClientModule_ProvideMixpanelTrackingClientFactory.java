package de.quavera.dravelio.tracking.clients;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingClient_TrackingClientModule_ProvideMixpanelTrackingClientFactory implements Factory<TrackingClient> {
  private final TrackingClient.TrackingClientModule module;

  private final Provider<Application> appProvider;

  public TrackingClient_TrackingClientModule_ProvideMixpanelTrackingClientFactory(TrackingClient.TrackingClientModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public TrackingClient get() {
    return Preconditions.checkNotNull(
        module.provideMixpanelTrackingClient(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackingClient> create(TrackingClient.TrackingClientModule module, Provider<Application> appProvider) {
    return new TrackingClient_TrackingClientModule_ProvideMixpanelTrackingClientFactory(module, appProvider);
  }
}
