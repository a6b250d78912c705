/*
 * Sets ConnectionTracker's three package-private @Inject fields from providers, either all at once
 * through injectMembers or one at a time through the static inject methods.
 */
package de.quavera.dravelio.tracking;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.clients.TrackingClient;

import javax.inject.Provider;

public final class ConnectionTracker_MembersInjector
    implements MembersInjector<ConnectionTracker> {
  /**
   * The two TrackingClient providers have the same type, so the caller must pass Mixpanel first
   * and Firebase second. If they are swapped, each event still reaches both clients, but the
   * getters and the firing order are swapped.
   */
  public ConnectionTracker_MembersInjector(
      Provider<TrackingClient> mMixpanelClientProvider,
      Provider<TrackingClient> mFirebaseClientProvider,
      Provider<TrackingRepository> mTrackingStoreProvider) {
    this.mMixpanelClientProvider = mMixpanelClientProvider;
    this.mFirebaseClientProvider = mFirebaseClientProvider;
    this.mTrackingStoreProvider = mTrackingStoreProvider;
  }

  private final Provider<TrackingClient> mMixpanelClientProvider;

  private final Provider<TrackingClient> mFirebaseClientProvider;

  private final Provider<TrackingRepository> mTrackingStoreProvider;

  public static MembersInjector<ConnectionTracker> create(
      Provider<TrackingClient> mMixpanelClientProvider,
      Provider<TrackingClient> mFirebaseClientProvider,
      Provider<TrackingRepository> mTrackingStoreProvider) {
    return new ConnectionTracker_MembersInjector(
        mMixpanelClientProvider, mFirebaseClientProvider, mTrackingStoreProvider);
  }

  @Override
  public void injectMembers(ConnectionTracker instance) {
    // Fails with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs once per injectMembers call, in field order.
    instance.mMixpanelClient = mMixpanelClientProvider.get();
    instance.mFirebaseClient = mFirebaseClientProvider.get();
    instance.mTrackingStore = mTrackingStoreProvider.get();
  }

  /**
   * The static setters assign one field each and skip the null check that injectMembers makes.
   */
  public static void injectMMixpanelClient(ConnectionTracker instance, Provider<TrackingClient> mMixpanelClientProvider) {
    instance.mMixpanelClient = mMixpanelClientProvider.get();
  }

  public static void injectMFirebaseClient(ConnectionTracker instance, Provider<TrackingClient> mFirebaseClientProvider) {
    instance.mFirebaseClient = mFirebaseClientProvider.get();
  }

  public static void injectMTrackingStore(ConnectionTracker instance, Provider<TrackingRepository> mTrackingStoreProvider) {
    instance.mTrackingStore = mTrackingStoreProvider.get();
  }
}
