/*
 * Supplies the MixpanelAPI by fetching a Context from its provider and handing it to the module's
 * provideMixpanel on every get(). A null result fails fast with a NullPointerException.
 */
package de.quavera.dravelio.tracking.clients;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingClient_TrackingSDKModule_ProvideMixpanelFactory implements Factory<MixpanelAPI> {
  private final TrackingClient.TrackingSDKModule module;

  private final Provider<Context> contextProvider;

  public TrackingClient_TrackingSDKModule_ProvideMixpanelFactory(TrackingClient.TrackingSDKModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MixpanelAPI get() {
    // Preconditions.checkNotNull passes the module's result through untouched when it is non-null;
    // a null throws with the message shown.
    return Preconditions.checkNotNull(
        module.provideMixpanel(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MixpanelAPI> create(TrackingClient.TrackingSDKModule module, Provider<Context> contextProvider) {
    return new TrackingClient_TrackingSDKModule_ProvideMixpanelFactory(module, contextProvider);
  }
}
