/*
 * Sets the four injected fields of HotspotReceiver_old from providers given at construction.
 * injectMembers fills every field at once and rejects a null target. The static inject methods
 * each set one field from a provider passed by the caller. Each call asks the provider anew, so
 * whether the same object is reused depends on how that provider is scoped.
 */
package de.quavera.dravelio.control;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.WifiHelper;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class HotspotReceiver_old_MembersInjector implements MembersInjector<HotspotReceiver_old> {
  /**
   * Providers are held rather than the objects, so values are fetched at injection time and not
   * when the injector is built.
   */
  private final Provider<SettingsRepository> mSettingProvider;

  private final Provider<HotspotsRepository<SituationType>> mHotspotsProvider;

  private final Provider<WifiHelper> mWifiHelperProvider;

  private final Provider<HotspotManager_old> mHotspotManagerProvider;

  public HotspotReceiver_old_MembersInjector(
      Provider<SettingsRepository> mSettingProvider,
      Provider<HotspotsRepository<SituationType>> mHotspotsProvider,
      Provider<WifiHelper> mWifiHelperProvider,
      Provider<HotspotManager_old> mHotspotManagerProvider) {
    this.mSettingProvider = mSettingProvider;
    this.mHotspotsProvider = mHotspotsProvider;
    this.mWifiHelperProvider = mWifiHelperProvider;
    this.mHotspotManagerProvider = mHotspotManagerProvider;
  }

  /**
   * Same as the constructor; the returned injector keeps the four providers as given.
   */
  public static MembersInjector<HotspotReceiver_old> create(
      Provider<SettingsRepository> mSettingProvider,
      Provider<HotspotsRepository<SituationType>> mHotspotsProvider,
      Provider<WifiHelper> mWifiHelperProvider,
      Provider<HotspotManager_old> mHotspotManagerProvider) {
    return new HotspotReceiver_old_MembersInjector(
        mSettingProvider, mHotspotsProvider, mWifiHelperProvider, mHotspotManagerProvider);
  }

  @Override
  public void injectMembers(HotspotReceiver_old instance) {
    // Checked up front so no provider is queried for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order, so a provider that throws leaves the later fields
    // unset.
    instance.mSetting = mSettingProvider.get();
    instance.mHotspots = mHotspotsProvider.get();
    instance.mWifiHelper = mWifiHelperProvider.get();
    instance.mHotspotManager = mHotspotManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field helpers do no null check on the instance.
   */
  public static void injectMSetting(
      HotspotReceiver_old instance, Provider<SettingsRepository> mSettingProvider) {
    instance.mSetting = mSettingProvider.get();
  }

  public static void injectMHotspots(
      HotspotReceiver_old instance, Provider<HotspotsRepository<SituationType>> mHotspotsProvider) {
    instance.mHotspots = mHotspotsProvider.get();
  }

  public static void injectMWifiHelper(
      HotspotReceiver_old instance, Provider<WifiHelper> mWifiHelperProvider) {
    instance.mWifiHelper = mWifiHelperProvider.get();
  }

  public static void injectMHotspotManager(
      HotspotReceiver_old instance, Provider<HotspotManager_old> mHotspotManagerProvider) {
    instance.mHotspotManager = mHotspotManagerProvider.get();
  }
}
