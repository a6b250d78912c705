/*
 * Supplies FirebaseAnalytics by asking the context provider for a Context and passing it to the
 * tracking SDK module's provideFirebase. A null result is turned into an exception instead of
 * being injected.
 */
package de.quavera.dravelio.tracking.clients;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingClient_TrackingSDKModule_ProvideFirebaseFactory implements Factory<FirebaseAnalytics> {
  private final TrackingClient.TrackingSDKModule module;

  private final Provider<Context> contextProvider;

  public TrackingClient_TrackingSDKModule_ProvideFirebaseFactory(TrackingClient.TrackingSDKModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The context is fetched on every get(), before the module is called, so the context
    // provider's own scoping decides which Context is passed in.
    return Preconditions.checkNotNull(
        module.provideFirebase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseAnalytics> create(TrackingClient.TrackingSDKModule module, Provider<Context> contextProvider) {
    return new TrackingClient_TrackingSDKModule_ProvideFirebaseFactory(module, contextProvider);
  }
}
