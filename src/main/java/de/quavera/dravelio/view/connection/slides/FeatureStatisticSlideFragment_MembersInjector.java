/*
 * Fills the three injectable fields of FeatureStatisticSlideFragment from Dagger Provider
 * instances held since construction. injectMembers sets the presenter, resource provider and
 * profile in that order, with one get() call each. Each static inject helper sets a single field
 * from the provider it is given. Direct field assignment works because those fields are
 * package-private and this class is in the same package.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.model.CgProfile;

import javax.inject.Provider;

public final class FeatureStatisticSlideFragment_MembersInjector
    implements MembersInjector<FeatureStatisticSlideFragment> {
  private final Provider<ConnectionFeaturesStatisticsSlide.Presenter> mPresenterProvider;

  private final Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider;

  private final Provider<CgProfile> mProfileProvider;

  public FeatureStatisticSlideFragment_MembersInjector(
      Provider<ConnectionFeaturesStatisticsSlide.Presenter> mPresenterProvider,
      Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider,
      Provider<CgProfile> mProfileProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProvider = mProvider;
    this.mProfileProvider = mProfileProvider;
  }

  public static MembersInjector<FeatureStatisticSlideFragment> create(
      Provider<ConnectionFeaturesStatisticsSlide.Presenter> mPresenterProvider,
      Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider,
      Provider<CgProfile> mProfileProvider) {
    return new FeatureStatisticSlideFragment_MembersInjector(
        mPresenterProvider, mProvider, mProfileProvider);
  }

  @Override
  public void injectMembers(FeatureStatisticSlideFragment instance) {
    // A null target fails at once with NullPointerException, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so the provider's scope decides whether fragments share
    // an instance.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProvider = mProvider.get();
    instance.mProfile = mProfileProvider.get();
  }

  /**
   * Sets only mPresenter and leaves the other fields untouched.
   */
  public static void injectMPresenter(
      FeatureStatisticSlideFragment instance,
      Provider<ConnectionFeaturesStatisticsSlide.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProvider(
      FeatureStatisticSlideFragment instance,
      Provider<FeatureStatisticSlidePresenter.ResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }

  public static void injectMProfile(
      FeatureStatisticSlideFragment instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }
}
