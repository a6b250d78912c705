/*
 * Fills the three @Inject fields of HotspotListPresenter from providers passed in at construction.
 * injectMembers takes one value from each provider and writes it directly into the package-visible
 * fields, and each static inject method sets a single field the same way. Nothing here calls the
 * presenter's init, so its default entries are only built later, when bindView or update runs.
 */
package de.quavera.dravelio.view.settings.hotspots;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class HotspotListPresenter_MembersInjector implements MembersInjector<HotspotListPresenter> {
  /**
   * Each provider is queried on every injection, so whether instances are shared depends on how
   * the provider is scoped.
   */
  private final Provider<HotspotsRepository<SituationType>> mRepositoryProvider;

  private final Provider<SettingsRepository> mSettingsRepositoryProvider;

  private final Provider<HotspotsScreen.DefaultHotspotsResourceProvider> mProvider;

  public HotspotListPresenter_MembersInjector(
      Provider<HotspotsRepository<SituationType>> mRepositoryProvider,
      Provider<SettingsRepository> mSettingsRepositoryProvider,
      Provider<HotspotsScreen.DefaultHotspotsResourceProvider> mProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mSettingsRepositoryProvider = mSettingsRepositoryProvider;
    this.mProvider = mProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<HotspotListPresenter> create(
      Provider<HotspotsRepository<SituationType>> mRepositoryProvider,
      Provider<SettingsRepository> mSettingsRepositoryProvider,
      Provider<HotspotsScreen.DefaultHotspotsResourceProvider> mProvider) {
    return new HotspotListPresenter_MembersInjector(
        mRepositoryProvider, mSettingsRepositoryProvider, mProvider);
  }

  @Override
  public void injectMembers(HotspotListPresenter instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRepository = mRepositoryProvider.get();
    instance.mSettingsRepository = mSettingsRepositoryProvider.get();
    instance.mProvider = mProvider.get();
  }

  /**
   * Sets only mRepository and leaves the other fields untouched.
   */
  public static void injectMRepository(
      HotspotListPresenter instance, Provider<HotspotsRepository<SituationType>> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMSettingsRepository(
      HotspotListPresenter instance, Provider<SettingsRepository> mSettingsRepositoryProvider) {
    instance.mSettingsRepository = mSettingsRepositoryProvider.get();
  }

  public static void injectMProvider(
      HotspotListPresenter instance, Provider<HotspotsScreen.DefaultHotspotsResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }
}
