/*
 * Sets the presenter and profile fields of FeaturesSlideFragment from Dagger providers held since
 * construction. injectMembers sets both in order, and each static helper sets one field from the
 * provider it is given. The fields are package-private, so this class in the same package can
 * assign them directly.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.model.CgProfile;

import javax.inject.Provider;

public final class FeaturesSlideFragment_MembersInjector
    implements MembersInjector<FeaturesSlideFragment> {
  private final Provider<ConnectionFeaturesActiveSlide.Presenter> mPresenterProvider;

  private final Provider<CgProfile> mProfileProvider;

  public FeaturesSlideFragment_MembersInjector(
      Provider<ConnectionFeaturesActiveSlide.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
  }

  public static MembersInjector<FeaturesSlideFragment> create(
      Provider<ConnectionFeaturesActiveSlide.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider) {
    return new FeaturesSlideFragment_MembersInjector(mPresenterProvider, mProfileProvider);
  }

  @Override
  public void injectMembers(FeaturesSlideFragment instance) {
    // A null target throws NullPointerException before any assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so the provider's scope decides whether instances are
    // shared.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMPresenter(
      FeaturesSlideFragment instance,
      Provider<ConnectionFeaturesActiveSlide.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(
      FeaturesSlideFragment instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }
}
