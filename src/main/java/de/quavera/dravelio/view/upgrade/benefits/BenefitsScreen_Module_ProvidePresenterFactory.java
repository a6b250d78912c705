/*
 * Supplies a presenter from the module on each get call and rejects null; proxyProvidePresenter
 * calls the module without that check.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BenefitsScreen_Module_ProvidePresenterFactory
    implements Factory<BenefitsScreen.Presenter> {
  private final BenefitsScreen.Module module;

  public BenefitsScreen_Module_ProvidePresenterFactory(BenefitsScreen.Module module) {
    this.module = module;
  }

  @Override
  public BenefitsScreen.Presenter get() {
    // providePresenter returns a new BenefitPresenter every time, so each get yields a distinct
    // instance and the check never fails here.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BenefitsScreen.Presenter> create(BenefitsScreen.Module module) {
    return new BenefitsScreen_Module_ProvidePresenterFactory(module);
  }

  public static BenefitsScreen.Presenter proxyProvidePresenter(BenefitsScreen.Module instance) {
    return instance.providePresenter();
  }
}
