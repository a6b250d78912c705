/*
 * Fills the five injected fields of a DebugInfoManager, which are field-injected rather than set
 * through a constructor, from providers captured when the injector is built. injectMembers
 * resolves each provider once and hands the value to a static setter, which writes it into the
 * package-visible field of the same name. create builds the injector. getInfoList reads all five
 * fields, so injectMembers must run before it is called.
 */
package de.quavera.dravelio.control.debug;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api.ApiManager;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.control.vpn.IVpnManager;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

import javax.inject.Provider;

public final class DebugInfoManager_MembersInjector implements MembersInjector<DebugInfoManager> {
  /**
   * No provider is resolved until injectMembers runs, so building the injector obtains no
   * dependency.
   */
  private final Provider<AppInternalsRepository> mAppInternalsProvider;

  private final Provider<ApiManager> mApiManagerProvider;

  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<IVpnManager> mVpnManagerProvider;

  private final Provider<TelemetryRepository> mTelemetryProvider;

  public DebugInfoManager_MembersInjector(
      Provider<AppInternalsRepository> mAppInternalsProvider,
      Provider<ApiManager> mApiManagerProvider, Provider<IUserManager> mUserManagerProvider,
      Provider<IVpnManager> mVpnManagerProvider, Provider<TelemetryRepository> mTelemetryProvider) {
    this.mAppInternalsProvider = mAppInternalsProvider;
    this.mApiManagerProvider = mApiManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
    this.mTelemetryProvider = mTelemetryProvider;
  }

  public static MembersInjector<DebugInfoManager> create(
      Provider<AppInternalsRepository> mAppInternalsProvider,
      Provider<ApiManager> mApiManagerProvider, Provider<IUserManager> mUserManagerProvider,
      Provider<IVpnManager> mVpnManagerProvider, Provider<TelemetryRepository> mTelemetryProvider) {
    return new DebugInfoManager_MembersInjector(mAppInternalsProvider, mApiManagerProvider, mUserManagerProvider, mVpnManagerProvider, mTelemetryProvider);
  }

  @Override
  public void injectMembers(DebugInfoManager instance) {
    // The order here differs from the field order in DebugInfoManager, but that has no effect
    // because each setter touches only its own field. If a provider throws, the fields before it
    // are already written.
    injectMAppInternals(instance, mAppInternalsProvider.get());
    injectMApiManager(instance, mApiManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMVpnManager(instance, mVpnManagerProvider.get());
    injectMTelemetry(instance, mTelemetryProvider.get());
  }

  public static void injectMAppInternals(DebugInfoManager instance,
      AppInternalsRepository mAppInternals) {
    // This is a direct field write with no null check, so DebugInfoManager's fields must stay
    // non-private and in this package.
    instance.mAppInternals = mAppInternals;
  }

  public static void injectMApiManager(DebugInfoManager instance, ApiManager mApiManager) {
    instance.mApiManager = mApiManager;
  }

  public static void injectMUserManager(DebugInfoManager instance, IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMVpnManager(DebugInfoManager instance, IVpnManager mVpnManager) {
    instance.mVpnManager = mVpnManager;
  }

  public static void injectMTelemetry(DebugInfoManager instance, TelemetryRepository mTelemetry) {
    // The telemetry repository is needed for the connection-count threshold in the rating checks,
    // so skipping this setter makes those checks fail.
    instance.mTelemetry = mTelemetry;
  }
}
