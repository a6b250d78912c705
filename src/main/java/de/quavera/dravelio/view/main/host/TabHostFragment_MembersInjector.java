/*
 * Fills the injected fields of a TabHostFragment from two providers. injectMembers sets both
 * fields, while the static helpers set one field each. The fields are package-private, so this
 * class must share the fragment's package to assign them.
 */
package de.quavera.dravelio.view.main.host;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabHostFragment_MembersInjector
    implements MembersInjector<TabHostFragment> {
  private final Provider<TabHostContract.Presenter> mPresenterProvider;

  private final Provider<TabProvider> mTabProvider;

  public TabHostFragment_MembersInjector(
      Provider<TabHostContract.Presenter> mPresenterProvider,
      Provider<TabProvider> mTabProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mTabProvider = mTabProvider;
  }

  public static MembersInjector<TabHostFragment> create(
      Provider<TabHostContract.Presenter> mPresenterProvider,
      Provider<TabProvider> mTabProvider) {
    return new TabHostFragment_MembersInjector(mPresenterProvider, mTabProvider);
  }

  @Override
  public void injectMembers(TabHostFragment instance) {
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again. With the unscoped module, every injection therefore
    // yields a new presenter.
    instance.mPresenter = mPresenterProvider.get();
    instance.mTabProvider = mTabProvider.get();
  }

  public static void injectMPresenter(
      TabHostFragment instance, Provider<TabHostContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMTabProvider(
      TabHostFragment instance, Provider<TabProvider> mTabProvider) {
    instance.mTabProvider = mTabProvider.get();
  }
}
