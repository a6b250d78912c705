package de.quavera.dravelio.tracking.clients;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseTrackingClient_MembersInjector implements MembersInjector<FirebaseTrackingClient> {
  private final Provider<FirebaseAnalytics> mFirebaseProvider;

  public FirebaseTrackingClient_MembersInjector(Provider<FirebaseAnalytics> mFirebaseProvider) {
    this.mFirebaseProvider = mFirebaseProvider;
  }

  public static MembersInjector<FirebaseTrackingClient> create(Provider<FirebaseAnalytics> mFirebaseProvider) {
    return new FirebaseTrackingClient_MembersInjector(mFirebaseProvider);
  }

  @Override
  public void injectMembers(FirebaseTrackingClient instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFirebase = mFirebaseProvider.get();
  }
}
