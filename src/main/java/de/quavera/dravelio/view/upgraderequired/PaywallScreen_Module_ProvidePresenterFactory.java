/*
 * Supplies the paywall Presenter binding through PaywallScreen.Module.providePresenter, which
 * builds a new PaywallPresenter on each call, and this factory caches nothing. The presenter's
 * @Inject fields are filled separately through the SubComponent's inject(PaywallPresenter).
 */
package de.quavera.dravelio.view.upgraderequired;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaywallScreen_Module_ProvidePresenterFactory implements Factory<PaywallScreen.Presenter> {
  private final PaywallScreen.Module module;

  public PaywallScreen_Module_ProvidePresenterFactory(PaywallScreen.Module module) {
    this.module = module;
  }

  @Override
  public PaywallScreen.Presenter get() {
    return provideInstance(module);
  }

  public static PaywallScreen.Presenter provideInstance(PaywallScreen.Module module) {
    return proxyProvidePresenter(module);
  }

  public static PaywallScreen_Module_ProvidePresenterFactory create(PaywallScreen.Module module) {
    return new PaywallScreen_Module_ProvidePresenterFactory(module);
  }

  public static PaywallScreen.Presenter proxyProvidePresenter(PaywallScreen.Module instance) {
    // If the module returns null, a NullPointerException with this message is thrown instead of
    // handing null on.
    return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
