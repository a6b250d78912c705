/*
 * Dagger members injector that fills the fragment's package-visible mPresenter field from the
 * presenter Provider it was created with.
 */
package de.quavera.dravelio.view.settings.hotspots;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HotspotsSingleListFragment_MembersInjector
    implements MembersInjector<HotspotsSingleListFragment> {
  private final Provider<HotspotsScreen.Presenter> mPresenterProvider;

  public HotspotsSingleListFragment_MembersInjector(
      Provider<HotspotsScreen.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HotspotsSingleListFragment> create(
      Provider<HotspotsScreen.Presenter> mPresenterProvider) {
    return new HotspotsSingleListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HotspotsSingleListFragment instance) {
    // A null fragment is rejected before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Sets the same field as injectMembers, but from a provider passed in per call and without its
   * null check on the instance.
   */
  public static void injectMPresenter(
      HotspotsSingleListFragment instance, Provider<HotspotsScreen.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
