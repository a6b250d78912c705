/*
 * Sets the fragment's presenter field from a provider, either through injectMembers or through the
 * static injectMPresenter.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BenefitFragment_MembersInjector implements MembersInjector<BenefitFragment> {
  private final Provider<BenefitsScreen.Presenter> mPresenterProvider;

  public BenefitFragment_MembersInjector(Provider<BenefitsScreen.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BenefitFragment> create(
      Provider<BenefitsScreen.Presenter> mPresenterProvider) {
    return new BenefitFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BenefitFragment instance) {
    // A null fragment fails at once with a NullPointerException instead of failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; whether that gives a new presenter depends on the
    // provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this does no null check on the instance.
   */
  public static void injectMPresenter(
      BenefitFragment instance, Provider<BenefitsScreen.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
