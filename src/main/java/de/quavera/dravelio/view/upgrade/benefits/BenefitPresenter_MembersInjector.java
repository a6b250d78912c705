/*
 * Fills a presenter's benefit field from a provider, through injectMembers or the static
 * injectMBenefit; the fragment's onCreate triggers this through the subcomponent.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import dagger.MembersInjector;

import de.quavera.dravelio.model.PremiumBenefit;

import javax.inject.Provider;

public final class BenefitPresenter_MembersInjector implements MembersInjector<BenefitPresenter> {
  private final Provider<PremiumBenefit> mBenefitProvider;

  public BenefitPresenter_MembersInjector(Provider<PremiumBenefit> mBenefitProvider) {
    this.mBenefitProvider = mBenefitProvider;
  }

  public static MembersInjector<BenefitPresenter> create(
      Provider<PremiumBenefit> mBenefitProvider) {
    return new BenefitPresenter_MembersInjector(mBenefitProvider);
  }

  @Override
  public void injectMembers(BenefitPresenter instance) {
    // A null presenter is rejected with a NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBenefit = mBenefitProvider.get();
  }

  /**
   * Skips the null check that injectMembers performs.
   */
  public static void injectMBenefit(
      BenefitPresenter instance, Provider<PremiumBenefit> mBenefitProvider) {
    instance.mBenefit = mBenefitProvider.get();
  }
}
