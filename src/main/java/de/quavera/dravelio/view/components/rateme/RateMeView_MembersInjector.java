/*
 * Sets RateMeView's fragment and presenter fields from providers. injectMembers sets both fields,
 * and each static helper sets one. Because the presenter binding is unscoped, each injection pulls
 * a newly built presenter.
 */
package de.quavera.dravelio.view.components.rateme;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateMeView_MembersInjector implements MembersInjector<RateMeView> {
  private final Provider<Fragment> mStubProvider;

  private final Provider<RateMeComponent.Presenter> mRateMePresenterProvider;

  public RateMeView_MembersInjector(
      Provider<Fragment> mStubProvider,
      Provider<RateMeComponent.Presenter> mRateMePresenterProvider) {
    this.mStubProvider = mStubProvider;
    this.mRateMePresenterProvider = mRateMePresenterProvider;
  }

  public static MembersInjector<RateMeView> create(
      Provider<Fragment> mStubProvider,
      Provider<RateMeComponent.Presenter> mRateMePresenterProvider) {
    return new RateMeView_MembersInjector(mStubProvider, mRateMePresenterProvider);
  }

  @Override
  public void injectMembers(RateMeView instance) {
    // Rejects null before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStub = mStubProvider.get();
    // This presenter is later cast to RateMePresenter by init, so the provider must yield that
    // class; providePresenter does.
    instance.mRateMePresenter = mRateMePresenterProvider.get();
  }

  public static void injectMStub(RateMeView instance, Provider<Fragment> mStubProvider) {
    instance.mStub = mStubProvider.get();
  }

  public static void injectMRateMePresenter(
      RateMeView instance, Provider<RateMeComponent.Presenter> mRateMePresenterProvider) {
    instance.mRateMePresenter = mRateMePresenterProvider.get();
  }
}
