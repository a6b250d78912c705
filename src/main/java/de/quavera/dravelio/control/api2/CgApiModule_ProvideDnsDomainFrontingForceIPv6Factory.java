/*
 * Turns another okhttp3 Dns into the domain fronting ForceIPv6 variant via
 * CgApiModule.provideDnsDomainFrontingForceIPv6, resolving the input anew on each get.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;

public final class CgApiModule_ProvideDnsDomainFrontingForceIPv6Factory implements Factory<Dns> {
  private final CgApiModule module;

  /**
   * Typed only as Dns, so any of the Dns bindings could be supplied here. The connection to the
   * domain fronting resolver is made by the wiring.
   */
  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideDnsDomainFrontingForceIPv6Factory(CgApiModule module,
      Provider<Dns> dnsProvider) {
    this.module = module;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public Dns get() {
    return provideDnsDomainFrontingForceIPv6(module, dnsProvider.get());
  }

  public static CgApiModule_ProvideDnsDomainFrontingForceIPv6Factory create(CgApiModule module,
      Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideDnsDomainFrontingForceIPv6Factory(module, dnsProvider);
  }

  public static Dns provideDnsDomainFrontingForceIPv6(CgApiModule instance, Dns dns) {
    // The module's result is null-checked, and a null raises NullPointerException with the fixed
    // message.
    return Preconditions.checkNotNull(instance.provideDnsDomainFrontingForceIPv6(dns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
