/*
 * Writes the two injected fields of SideMenuView from Dagger providers, calling each provider's
 * get once per injection, whether for a whole instance or for one field through the static
 * setters.
 */
package de.quavera.dravelio.view.components.sidemenu;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SideMenuView_MembersInjector implements MembersInjector<SideMenuView> {
  private final Provider<SideMenuComponent.Presenter> mMenuPresenterProvider;

  private final Provider<Fragment> mStubProvider;

  public SideMenuView_MembersInjector(
      Provider<SideMenuComponent.Presenter> mMenuPresenterProvider, Provider<Fragment> mStubProvider) {
    this.mMenuPresenterProvider = mMenuPresenterProvider;
    this.mStubProvider = mStubProvider;
  }

  public static MembersInjector<SideMenuView> create(
      Provider<SideMenuComponent.Presenter> mMenuPresenterProvider, Provider<Fragment> mStubProvider) {
    return new SideMenuView_MembersInjector(mMenuPresenterProvider, mStubProvider);
  }

  @Override
  public void injectMembers(SideMenuView instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMenuPresenter = mMenuPresenterProvider.get();
    instance.mStub = mStubProvider.get();
  }

  /**
   * The static setters inject a single field each, without a null check, so a null instance fails
   * with a NullPointerException on the assignment.
   */
  public static void injectMMenuPresenter(
      SideMenuView instance, Provider<SideMenuComponent.Presenter> mMenuPresenterProvider) {
    instance.mMenuPresenter = mMenuPresenterProvider.get();
  }

  public static void injectMStub(SideMenuView instance, Provider<Fragment> mStubProvider) {
    instance.mStub = mStubProvider.get();
  }
}
