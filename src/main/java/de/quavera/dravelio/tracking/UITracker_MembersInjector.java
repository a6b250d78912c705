/*
 * Fills the two client fields and the statistics repository field of a UITracker, one Provider per
 * field. injectMembers asks each provider once, in declaration order, and assigns the
 * package-visible fields directly. The static inject methods set one field at a time from a given
 * provider.
 */
package de.quavera.dravelio.tracking;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.tracking.clients.TrackingClient;

import javax.inject.Provider;

public final class UITracker_MembersInjector implements MembersInjector<UITracker> {
  private final Provider<TrackingClient> mMixpanelTrackingClientProvider;

  private final Provider<TrackingClient> mFirebaseTrackingClientProvider;

  private final Provider<StatisticsRepository> mStatsStoreProvider;

  public UITracker_MembersInjector(
      Provider<TrackingClient> mMixpanelTrackingClientProvider,
      Provider<TrackingClient> mFirebaseTrackingClientProvider,
      Provider<StatisticsRepository> mStatsStoreProvider) {
    this.mMixpanelTrackingClientProvider = mMixpanelTrackingClientProvider;
    this.mFirebaseTrackingClientProvider = mFirebaseTrackingClientProvider;
    this.mStatsStoreProvider = mStatsStoreProvider;
  }

  public static MembersInjector<UITracker> create(
      Provider<TrackingClient> mMixpanelTrackingClientProvider,
      Provider<TrackingClient> mFirebaseTrackingClientProvider,
      Provider<StatisticsRepository> mStatsStoreProvider) {
    return new UITracker_MembersInjector(
        mMixpanelTrackingClientProvider, mFirebaseTrackingClientProvider, mStatsStoreProvider);
  }

  @Override
  public void injectMembers(UITracker instance) {
    // The null check runs before any provider is asked, so a null instance costs no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether trackers share a client depends on how the
    // provider is scoped.
    instance.mMixpanelTrackingClient = mMixpanelTrackingClientProvider.get();
    instance.mFirebaseTrackingClient = mFirebaseTrackingClientProvider.get();
    instance.mStatsStore = mStatsStoreProvider.get();
  }

  public static void injectMMixpanelTrackingClient(
      UITracker instance, Provider<TrackingClient> mMixpanelTrackingClientProvider) {
    instance.mMixpanelTrackingClient = mMixpanelTrackingClientProvider.get();
  }

  public static void injectMFirebaseTrackingClient(
      UITracker instance, Provider<TrackingClient> mFirebaseTrackingClientProvider) {
    instance.mFirebaseTrackingClient = mFirebaseTrackingClientProvider.get();
  }

  /**
   * There is no null check here: with a null instance the provider's get still runs, and then the
   * field write throws NullPointerException.
   */
  public static void injectMStatsStore(
      UITracker instance, Provider<StatisticsRepository> mStatsStoreProvider) {
    instance.mStatsStore = mStatsStoreProvider.get();
  }
}
