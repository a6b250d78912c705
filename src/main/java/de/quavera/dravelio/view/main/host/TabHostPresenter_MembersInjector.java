/*
 * Assigns the TabStub field of a TabHostPresenter from a provider. This is done either through
 * injectMembers, which first rejects a null target, or through the static injectMTab helper. The
 * field is package-private, so this class relies on sharing the presenter's package.
 */
package de.quavera.dravelio.view.main.host;

import dagger.MembersInjector;

import de.quavera.dravelio.view.main.TabStub;

import javax.inject.Provider;

public final class TabHostPresenter_MembersInjector
    implements MembersInjector<TabHostPresenter> {
  private final Provider<TabStub> mTabProvider;

  public TabHostPresenter_MembersInjector(Provider<TabStub> mTabProvider) {
    this.mTabProvider = mTabProvider;
  }

  public static MembersInjector<TabHostPresenter> create(Provider<TabStub> mTabProvider) {
    return new TabHostPresenter_MembersInjector(mTabProvider);
  }

  @Override
  public void injectMembers(TabHostPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injection.
    instance.mTab = mTabProvider.get();
  }

  public static void injectMTab(TabHostPresenter instance, Provider<TabStub> mTabProvider) {
    instance.mTab = mTabProvider.get();
  }
}
