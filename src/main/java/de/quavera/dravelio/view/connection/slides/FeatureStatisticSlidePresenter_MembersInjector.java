/*
 * Sets the resource provider and statistics repository fields of FeatureStatisticSlidePresenter
 * from Dagger providers held since construction. injectMembers sets both, and each static helper
 * sets one. The presenter's fields are package-private, so this class in the same package can
 * write them directly.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;

import javax.inject.Provider;

public final class FeatureStatisticSlidePresenter_MembersInjector
    implements MembersInjector<FeatureStatisticSlidePresenter> {
  private final Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider;

  private final Provider<StatisticsRepository> mStatsStoreProvider;

  public FeatureStatisticSlidePresenter_MembersInjector(
      Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider,
      Provider<StatisticsRepository> mStatsStoreProvider) {
    this.mProvider = mProvider;
    this.mStatsStoreProvider = mStatsStoreProvider;
  }

  public static MembersInjector<FeatureStatisticSlidePresenter> create(
      Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider,
      Provider<StatisticsRepository> mStatsStoreProvider) {
    return new FeatureStatisticSlidePresenter_MembersInjector(mProvider, mStatsStoreProvider);
  }

  @Override
  public void injectMembers(FeatureStatisticSlidePresenter instance) {
    // A null target throws NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so the provider's scope decides whether presenters share
    // these objects.
    instance.mProvider = mProvider.get();
    instance.mStatsStore = mStatsStoreProvider.get();
  }

  public static void injectMProvider(
      FeatureStatisticSlidePresenter instance,
      Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }

  /**
   * Sets only mStatsStore; mProvider keeps whatever it already held.
   */
  public static void injectMStatsStore(
      FeatureStatisticSlidePresenter instance, Provider<StatisticsRepository> mStatsStoreProvider) {
    instance.mStatsStore = mStatsStoreProvider.get();
  }
}
