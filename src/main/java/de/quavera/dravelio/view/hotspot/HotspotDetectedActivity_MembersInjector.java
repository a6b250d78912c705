/*
 * Sets the two @Inject fields of HotspotDetectedActivity from the providers passed at
 * construction. injectMembers fills both fields, calling get on each provider once per injected
 * instance. The static helpers each set a single field from a provider given at the call.
 */
package de.quavera.dravelio.view.hotspot;

import dagger.MembersInjector;

import de.quavera.dravelio.control.HotspotManager_old;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class HotspotDetectedActivity_MembersInjector implements MembersInjector<HotspotDetectedActivity> {
  private final Provider<HotspotManager_old> mHotspotManagerProvider;

  private final Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider;

  public HotspotDetectedActivity_MembersInjector(
      Provider<HotspotManager_old> mHotspotManagerProvider,
      Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider) {
    this.mHotspotManagerProvider = mHotspotManagerProvider;
    this.mHotspotsRepositoryProvider = mHotspotsRepositoryProvider;
  }

  public static MembersInjector<HotspotDetectedActivity> create(
      Provider<HotspotManager_old> mHotspotManagerProvider,
      Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider) {
    return new HotspotDetectedActivity_MembersInjector(mHotspotManagerProvider, mHotspotsRepositoryProvider);
  }

  /**
   * Rejects a null activity with a NullPointerException before touching either provider.
   */
  @Override
  public void injectMembers(HotspotDetectedActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mHotspotManager = mHotspotManagerProvider.get();
    instance.mHotspotsRepository = mHotspotsRepositoryProvider.get();
  }

  /**
   * Sets only mHotspotManager, leaving the repository field untouched.
   */
  public static void injectMHotspotManager(HotspotDetectedActivity instance,
      Provider<HotspotManager_old> mHotspotManagerProvider) {
    instance.mHotspotManager = mHotspotManagerProvider.get();
  }

  /**
   * Sets only mHotspotsRepository, leaving the manager field untouched.
   */
  public static void injectMHotspotsRepository(HotspotDetectedActivity instance,
      Provider<HotspotsRepository<SituationType>> mHotspotsRepositoryProvider) {
    instance.mHotspotsRepository = mHotspotsRepositoryProvider.get();
  }
}
