/*
 * Fills the Mixpanel tracking client's five injectable fields from providers: the Mixpanel API,
 * app internals, the tracking and settings repositories, and the installation helper.
 * injectMembers sets all five in one pass, while each static inject method sets one field from the
 * provider it is given. The fields are written directly, so they must be visible to this package.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.InstallationHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;

import javax.inject.Provider;

public final class MixpanelTrackingClient_MembersInjector implements MembersInjector<MixpanelTrackingClient> {
  private final Provider<MixpanelAPI> mpApiProvider;

  private final Provider<AppInternalsRepository> mInternalsProvider;

  private final Provider<TrackingRepository> mTrackStoreProvider;

  private final Provider<SettingsRepository> mSettingsProvider;

  private final Provider<InstallationHelper> mInstallationHelperProvider;

  public MixpanelTrackingClient_MembersInjector(Provider<MixpanelAPI> mpApiProvider, Provider<AppInternalsRepository> mInternalsProvider, Provider<TrackingRepository> mTrackStoreProvider, Provider<SettingsRepository> mSettingsProvider, Provider<InstallationHelper> mInstallationHelperProvider) {
    this.mpApiProvider = mpApiProvider;
    this.mInternalsProvider = mInternalsProvider;
    this.mTrackStoreProvider = mTrackStoreProvider;
    this.mSettingsProvider = mSettingsProvider;
    this.mInstallationHelperProvider = mInstallationHelperProvider;
  }

  /**
   * Stores the same five providers as the constructor; none of them is called until injection
   * happens.
   */
  public static MembersInjector<MixpanelTrackingClient> create(Provider<MixpanelAPI> mpApiProvider, Provider<AppInternalsRepository> mInternalsProvider, Provider<TrackingRepository> mTrackStoreProvider, Provider<SettingsRepository> mSettingsProvider, Provider<InstallationHelper> mInstallationHelperProvider) {
    return new MixpanelTrackingClient_MembersInjector(mpApiProvider, mInternalsProvider, mTrackStoreProvider, mSettingsProvider, mInstallationHelperProvider);
  }

  @Override
  public void injectMembers(MixpanelTrackingClient instance) {
    // The null check runs before any provider is touched, so a null instance throws without
    // triggering any provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection, in this order. Whether two clients share
    // an object depends on how each provider scopes its value.
    instance.mpApi = mpApiProvider.get();
    instance.mInternals = mInternalsProvider.get();
    instance.mTrackStore = mTrackStoreProvider.get();
    instance.mSettings = mSettingsProvider.get();
    instance.mInstallationHelper = mInstallationHelperProvider.get();
  }

  /**
   * These static setters do no null check on instance, so a null instance fails at the field
   * access itself.
   */
  public static void injectMpApi(MixpanelTrackingClient instance, Provider<MixpanelAPI> mpApiProvider) {
    instance.mpApi = mpApiProvider.get();
  }

  public static void injectMInternals(MixpanelTrackingClient instance, Provider<AppInternalsRepository> mInternalsProvider) {
    instance.mInternals = mInternalsProvider.get();
  }

  public static void injectMTrackStore(MixpanelTrackingClient instance, Provider<TrackingRepository> mTrackStoreProvider) {
    instance.mTrackStore = mTrackStoreProvider.get();
  }

  public static void injectMSettings(MixpanelTrackingClient instance, Provider<SettingsRepository> mSettingsProvider) {
    instance.mSettings = mSettingsProvider.get();
  }

  public static void injectMInstallationHelper(MixpanelTrackingClient instance, Provider<InstallationHelper> mInstallationHelperProvider) {
    instance.mInstallationHelper = mInstallationHelperProvider.get();
  }
}
