/*
 * Sets the fragment's two injected fields, the color helper and the presenter, from providers held
 * since construction. injectMembers fills both, and the static helpers each fill one field from a
 * provider passed in. Every assignment takes a new value from its provider's get call.
 */
package de.quavera.dravelio.view.targetselection;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.ColorHelper;

import javax.inject.Provider;

public final class TargetSelectionFragment_MembersInjector implements MembersInjector<TargetSelectionFragment> {
  private final Provider<ColorHelper> mColorHelperProvider;

  private final Provider<TargetSelectionScreen.Presenter> mPresenterProvider;

  public TargetSelectionFragment_MembersInjector(
      Provider<ColorHelper> mColorHelperProvider,
      Provider<TargetSelectionScreen.Presenter> mPresenterProvider) {
    this.mColorHelperProvider = mColorHelperProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TargetSelectionFragment> create(
      Provider<ColorHelper> mColorHelperProvider,
      Provider<TargetSelectionScreen.Presenter> mPresenterProvider) {
    return new TargetSelectionFragment_MembersInjector(mColorHelperProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(TargetSelectionFragment instance) {
    // A null fragment is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mColorHelper = mColorHelperProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * These static helpers need no injector instance; each one reads a single value from the
   * provider it is given.
   */
  public static void injectMColorHelper(
      TargetSelectionFragment instance, Provider<ColorHelper> mColorHelperProvider) {
    instance.mColorHelper = mColorHelperProvider.get();
  }

  public static void injectMPresenter(
      TargetSelectionFragment instance, Provider<TargetSelectionScreen.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
