/*
 * Fills an ActionBarView's presenter and fragment fields from two providers. injectMembers rejects
 * a null target with a NullPointerException and then sets both fields. The static helpers each set
 * one field without that check, and create only wraps the two providers.
 */
package de.quavera.dravelio.view.components.actionbar;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarView_MembersInjector implements MembersInjector<ActionBarView> {
  private final Provider<ActionBarComponent.Presenter> mPresenterProvider;
  private final Provider<Fragment> mStubProvider;

  public ActionBarView_MembersInjector(Provider<ActionBarComponent.Presenter> mPresenterProvider, Provider<Fragment> mStubProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mStubProvider = mStubProvider;
  }

  @Override
  public void injectMembers(ActionBarView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again rather than reusing earlier values.
    instance.mPresenter = mPresenterProvider.get();
    instance.mStub = mStubProvider.get();
  }

  public static MembersInjector<ActionBarView> create(Provider<ActionBarComponent.Presenter> mPresenterProvider, Provider<Fragment> mStubProvider) {
    return new ActionBarView_MembersInjector(mPresenterProvider, mStubProvider);
  }

  public static void injectMPresenter(ActionBarView instance, Provider<ActionBarComponent.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMStub(ActionBarView instance, Provider<Fragment> mStubProvider) {
    instance.mStub = mStubProvider.get();
  }
}
