/*
 * Exposes the paywall type held by PaywallScreen.Module as a Dagger binding, boxing the module's
 * int into an Integer on each get.
 */
package de.quavera.dravelio.view.upgraderequired;

import dagger.internal.Factory;

public final class PaywallScreen_Module_PaywallTypeFactory implements Factory<Integer> {
  private final PaywallScreen.Module module;

  public PaywallScreen_Module_PaywallTypeFactory(PaywallScreen.Module module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return provideInstance(module);
  }

  public static Integer provideInstance(PaywallScreen.Module module) {
    return proxyPaywallType(module);
  }

  public static PaywallScreen_Module_PaywallTypeFactory create(PaywallScreen.Module module) {
    return new PaywallScreen_Module_PaywallTypeFactory(module);
  }

  /**
   * Returns the value given to the Module constructor, for example 3
   * (PAYWALL_TYPE_SUBSCRIPTION_EXPIRED) for new Module(3); no range check is made.
   */
  public static int proxyPaywallType(PaywallScreen.Module instance) {
    return instance.paywallType();
  }
}
