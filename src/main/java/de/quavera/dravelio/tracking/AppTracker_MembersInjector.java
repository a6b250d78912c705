/*
 * Fills AppTracker's six package-private @Inject fields from javax.inject providers, one provider
 * per field. injectMembers sets all of them in one pass and calls each provider's get once per
 * call. The static inject methods each set a single field from a given provider. The three
 * TrackingClient providers share a type, so they are told apart only by argument position:
 * mixpanel, then appsflyer, then firebase.
 */
package de.quavera.dravelio.tracking;

import android.app.Application;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.clients.TrackingClient;

import javax.inject.Provider;

public final class AppTracker_MembersInjector implements MembersInjector<AppTracker> {
  /**
   * Arguments must come in this order. Swapping two TrackingClient providers still compiles but
   * binds the wrong client. A non-AppsFlyer client in the second slot makes AppTracker.init fail
   * its cast.
   */
  public AppTracker_MembersInjector(
      Provider<TrackingClient> mMixpanelClientProvider,
      Provider<TrackingClient> mAppsFlyerClientProvider,
      Provider<TrackingClient> mFirebaseClientProvider,
      Provider<TrackingRepository> mTrackingStoreProvider,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider,
      Provider<Application> mAppProvider) {
    this.mMixpanelClientProvider = mMixpanelClientProvider;
    this.mAppsFlyerClientProvider = mAppsFlyerClientProvider;
    this.mFirebaseClientProvider = mFirebaseClientProvider;
    this.mTrackingStoreProvider = mTrackingStoreProvider;
    this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
    this.mAppProvider = mAppProvider;
  }

  private final Provider<TrackingClient> mMixpanelClientProvider;

  private final Provider<TrackingClient> mAppsFlyerClientProvider;

  private final Provider<TrackingClient> mFirebaseClientProvider;

  private final Provider<TrackingRepository> mTrackingStoreProvider;

  private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;

  private final Provider<Application> mAppProvider;

  /**
   * Factory that only forwards to the constructor, with the same argument order.
   */
  public static MembersInjector<AppTracker> create(
      Provider<TrackingClient> mMixpanelClientProvider,
      Provider<TrackingClient> mAppsFlyerClientProvider,
      Provider<TrackingClient> mFirebaseClientProvider,
      Provider<TrackingRepository> mTrackingStoreProvider,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider,
      Provider<Application> mAppProvider) {
    return new AppTracker_MembersInjector(
        mMixpanelClientProvider, mAppsFlyerClientProvider, mFirebaseClientProvider, mTrackingStoreProvider, mAppInternalsStoreProvider, mAppProvider);
  }

  @Override
  public void injectMembers(AppTracker instance) {
    // A null target fails fast with a NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values come from each provider at injection time, so whether instances are shared depends on
    // the bindings behind the providers.
    instance.mMixpanelClient = mMixpanelClientProvider.get();
    instance.mAppsFlyerClient = mAppsFlyerClientProvider.get();
    instance.mFirebaseClient = mFirebaseClientProvider.get();
    instance.mTrackingStore = mTrackingStoreProvider.get();
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
    instance.mApp = mAppProvider.get();
  }

  /**
   * Sets only the Mixpanel client. The other static inject methods below work the same way for
   * their own field and leave the rest of the instance untouched. None of them checks the instance
   * for null.
   */
  public static void injectMMixpanelClient(AppTracker instance, Provider<TrackingClient> mMixpanelClientProvider) {
    instance.mMixpanelClient = mMixpanelClientProvider.get();
  }

  public static void injectMAppsFlyerClient(AppTracker instance, Provider<TrackingClient> mAppsFlyerClientProvider) {
    instance.mAppsFlyerClient = mAppsFlyerClientProvider.get();
  }

  public static void injectMFirebaseClient(AppTracker instance, Provider<TrackingClient> mFirebaseClientProvider) {
    instance.mFirebaseClient = mFirebaseClientProvider.get();
  }

  public static void injectMTrackingStore(AppTracker instance, Provider<TrackingRepository> mTrackingStoreProvider) {
    instance.mTrackingStore = mTrackingStoreProvider.get();
  }

  public static void injectMAppInternalsStore(AppTracker instance, Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
  }

  public static void injectMApp(AppTracker instance, Provider<Application> mAppProvider) {
    instance.mApp = mAppProvider.get();
  }
}
