/*
 * Supplies the module's benefit to Dagger and rejects a null result in get; create wraps a module,
 * and proxyProvideBenefit calls the module directly.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.PremiumBenefit;

public final class BenefitsScreen_Module_ProvideBenefitFactory implements Factory<PremiumBenefit> {
  private final BenefitsScreen.Module module;

  public BenefitsScreen_Module_ProvideBenefitFactory(BenefitsScreen.Module module) {
    this.module = module;
  }

  @Override
  public PremiumBenefit get() {
    // A module built with a null benefit makes this throw a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.provideBenefit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PremiumBenefit> create(BenefitsScreen.Module module) {
    return new BenefitsScreen_Module_ProvideBenefitFactory(module);
  }

  public static PremiumBenefit proxyProvideBenefit(BenefitsScreen.Module instance) {
    return instance.provideBenefit();
  }
}
