/*
 * Fills the three injected client fields of a SuperParameterManager from one Provider each.
 * injectMembers asks the providers in the order Mixpanel, AppsFlyer, Firebase and assigns the
 * package-visible fields directly. The static inject methods set one field at a time from a given
 * provider.
 */
package de.quavera.dravelio.tracking;

import dagger.MembersInjector;

import de.quavera.dravelio.tracking.clients.TrackingClient;

import javax.inject.Provider;

public final class SuperParameterManager_MembersInjector implements MembersInjector<SuperParameterManager> {
  private final Provider<TrackingClient> mMixpanelClientProvider;

  private final Provider<TrackingClient> mAppsFlyerClientProvider;

  private final Provider<TrackingClient> mFirebaseTrackingClientProvider;

  public SuperParameterManager_MembersInjector(
      Provider<TrackingClient> mMixpanelClientProvider,
      Provider<TrackingClient> mAppsFlyerClientProvider,
      Provider<TrackingClient> mFirebaseTrackingClientProvider) {
    this.mMixpanelClientProvider = mMixpanelClientProvider;
    this.mAppsFlyerClientProvider = mAppsFlyerClientProvider;
    this.mFirebaseTrackingClientProvider = mFirebaseTrackingClientProvider;
  }

  public static MembersInjector<SuperParameterManager> create(
      Provider<TrackingClient> mMixpanelClientProvider,
      Provider<TrackingClient> mAppsFlyerClientProvider,
      Provider<TrackingClient> mFirebaseTrackingClientProvider) {
    return new SuperParameterManager_MembersInjector(
        mMixpanelClientProvider, mAppsFlyerClientProvider, mFirebaseTrackingClientProvider);
  }

  @Override
  public void injectMembers(SuperParameterManager instance) {
    // Rejecting null first means no provider is asked for a value that could not be stored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs on every injection, so repeated injections may hand out new client instances unless
    // the provider is scoped.
    instance.mMixpanelClient = mMixpanelClientProvider.get();
    instance.mAppsFlyerClient = mAppsFlyerClientProvider.get();
    instance.mFirebaseTrackingClient = mFirebaseTrackingClientProvider.get();
  }

  /**
   * This skips the null check: with a null instance, Java still evaluates
   * mMixpanelClientProvider.get() before the write throws NullPointerException.
   */
  public static void injectMMixpanelClient(
      SuperParameterManager instance, Provider<TrackingClient> mMixpanelClientProvider) {
    instance.mMixpanelClient = mMixpanelClientProvider.get();
  }

  public static void injectMAppsFlyerClient(
      SuperParameterManager instance, Provider<TrackingClient> mAppsFlyerClientProvider) {
    instance.mAppsFlyerClient = mAppsFlyerClientProvider.get();
  }

  public static void injectMFirebaseTrackingClient(
      SuperParameterManager instance, Provider<TrackingClient> mFirebaseTrackingClientProvider) {
    instance.mFirebaseTrackingClient = mFirebaseTrackingClientProvider.get();
  }
}
