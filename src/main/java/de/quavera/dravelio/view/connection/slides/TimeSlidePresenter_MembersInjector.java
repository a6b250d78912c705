/*
 * Supplies the presenter's injected statistics repository. injectMembers, or the static
 * injectMStatsStore, asks the provider for an instance and assigns it to the package-visible
 * field, which is why that field cannot be private.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;

import javax.inject.Provider;

public final class TimeSlidePresenter_MembersInjector implements MembersInjector<TimeSlidePresenter> {
  private final Provider<StatisticsRepository> mStatsStoreProvider;

  public TimeSlidePresenter_MembersInjector(Provider<StatisticsRepository> mStatsStoreProvider) {
    this.mStatsStoreProvider = mStatsStoreProvider;
  }

  public static MembersInjector<TimeSlidePresenter> create(
      Provider<StatisticsRepository> mStatsStoreProvider) {
    return new TimeSlidePresenter_MembersInjector(mStatsStoreProvider);
  }

  @Override
  public void injectMembers(TimeSlidePresenter instance) {
    // Rejects null up front, so a missing instance fails here rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStatsStore = mStatsStoreProvider.get();
  }

  /**
   * Does the same field write as injectMembers, but without the null check, for callers that hold
   * their own provider.
   */
  public static void injectMStatsStore(
      TimeSlidePresenter instance, Provider<StatisticsRepository> mStatsStoreProvider) {
    instance.mStatsStore = mStatsStoreProvider.get();
  }
}
