/*
 * Fills the four injected fields of a ConversionTracker, one Provider per field. The constructor
 * or create stores the providers. injectMembers then asks each provider once, in declaration
 * order, and writes the results straight into the tracker's package-visible fields. The static
 * inject methods each set a single field from a provider passed in.
 */
package de.quavera.dravelio.tracking;

import android.content.Context;

import dagger.MembersInjector;

import de.quavera.dravelio.tracking.clients.TrackingClient;

import javax.inject.Provider;

public final class ConversionTracker_MembersInjector implements MembersInjector<ConversionTracker> {
  private final Provider<TrackingClient> mMixpanelTrackingClientProvider;

  private final Provider<TrackingClient> mFirebaseTrackingClientProvider;

  private final Provider<TrackingClient> mAppsFlyerTrackingClientProvider;

  private final Provider<Context> mContextProvider;

  public ConversionTracker_MembersInjector(
      Provider<TrackingClient> mMixpanelTrackingClientProvider,
      Provider<TrackingClient> mFirebaseTrackingClientProvider,
      Provider<TrackingClient> mAppsFlyerTrackingClientProvider,
      Provider<Context> mContextProvider) {
    this.mMixpanelTrackingClientProvider = mMixpanelTrackingClientProvider;
    this.mFirebaseTrackingClientProvider = mFirebaseTrackingClientProvider;
    this.mAppsFlyerTrackingClientProvider = mAppsFlyerTrackingClientProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ConversionTracker> create(
      Provider<TrackingClient> mMixpanelTrackingClientProvider,
      Provider<TrackingClient> mFirebaseTrackingClientProvider,
      Provider<TrackingClient> mAppsFlyerTrackingClientProvider,
      Provider<Context> mContextProvider) {
    return new ConversionTracker_MembersInjector(
        mMixpanelTrackingClientProvider,
        mFirebaseTrackingClientProvider,
        mAppsFlyerTrackingClientProvider,
        mContextProvider);
  }

  @Override
  public void injectMembers(ConversionTracker instance) {
    // The null check comes before any provider is asked, so a null instance triggers no provider
    // work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so whether two trackers share a client depends on the
    // provider's scope.
    instance.mMixpanelTrackingClient = mMixpanelTrackingClientProvider.get();
    instance.mFirebaseTrackingClient = mFirebaseTrackingClientProvider.get();
    instance.mAppsFlyerTrackingClient = mAppsFlyerTrackingClientProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * There is no null check here: with a null instance the provider's get still runs before the
   * field write throws NullPointerException.
   */
  public static void injectMMixpanelTrackingClient(
      ConversionTracker instance, Provider<TrackingClient> mMixpanelTrackingClientProvider) {
    instance.mMixpanelTrackingClient = mMixpanelTrackingClientProvider.get();
  }

  public static void injectMFirebaseTrackingClient(
      ConversionTracker instance, Provider<TrackingClient> mFirebaseTrackingClientProvider) {
    instance.mFirebaseTrackingClient = mFirebaseTrackingClientProvider.get();
  }

  public static void injectMAppsFlyerTrackingClient(
      ConversionTracker instance, Provider<TrackingClient> mAppsFlyerTrackingClientProvider) {
    instance.mAppsFlyerTrackingClient = mAppsFlyerTrackingClientProvider.get();
  }

  public static void injectMContext(ConversionTracker instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
