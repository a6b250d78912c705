/*
 * Fills the presenter and action bar view fields of HotspotsFragment from providers given at
 * construction; injectMembers sets both fields, and each static method sets one. The presenter
 * supplied here still needs its own injection, which the fragment performs in onCreate.
 */
package de.quavera.dravelio.view.settings.hotspots;

import dagger.MembersInjector;

import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;

import javax.inject.Provider;

public final class HotspotsFragment_MembersInjector implements MembersInjector<HotspotsFragment> {
  private final Provider<HotspotsScreen.Presenter> mPresenterProvider;

  private final Provider<ActionBarComponent.View> mActionBarViewProvider;

  public HotspotsFragment_MembersInjector(
      Provider<HotspotsScreen.Presenter> mPresenterProvider, Provider<ActionBarComponent.View> mActionBarViewProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mActionBarViewProvider = mActionBarViewProvider;
  }

  public static MembersInjector<HotspotsFragment> create(
      Provider<HotspotsScreen.Presenter> mPresenterProvider, Provider<ActionBarComponent.View> mActionBarViewProvider) {
    return new HotspotsFragment_MembersInjector(mPresenterProvider, mActionBarViewProvider);
  }

  @Override
  public void injectMembers(HotspotsFragment instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mActionBarView = mActionBarViewProvider.get();
  }

  /**
   * Sets only mPresenter and leaves mActionBarView untouched.
   */
  public static void injectMPresenter(
      HotspotsFragment instance, Provider<HotspotsScreen.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMActionBarView(
      HotspotsFragment instance, Provider<ActionBarComponent.View> mActionBarViewProvider) {
    instance.mActionBarView = mActionBarViewProvider.get();
  }
}
