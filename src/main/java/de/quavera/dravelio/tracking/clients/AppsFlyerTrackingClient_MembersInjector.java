package de.quavera.dravelio.tracking.clients;

import com.appsflyer.AppsFlyerLib;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppsFlyerTrackingClient_MembersInjector implements MembersInjector<AppsFlyerTrackingClient> {
  private final Provider<AppsFlyerLib> mAppsFlyerProvider;

  public AppsFlyerTrackingClient_MembersInjector(Provider<AppsFlyerLib> mAppsFlyerProvider) {
    this.mAppsFlyerProvider = mAppsFlyerProvider;
  }

  public static MembersInjector<AppsFlyerTrackingClient> create(Provider<AppsFlyerLib> mAppsFlyerProvider) {
    return new AppsFlyerTrackingClient_MembersInjector(mAppsFlyerProvider);
  }

  @Override
  public void injectMembers(AppsFlyerTrackingClient instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppsFlyer = mAppsFlyerProvider.get();
  }
}
