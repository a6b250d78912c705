/*
 * Turns another okhttp3 Dns into the domain fronting ForceIPv4 variant by passing it to
 * CgApiModule.provideDnsDomainFrontingForceIPv4 on every get.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;

public final class CgApiModule_ProvideDnsDomainFrontingForceIPv4Factory implements Factory<Dns> {
  private final CgApiModule module;

  /**
   * The input resolver is a plain Provider<Dns>. Several Dns bindings exist, so the wiring, not
   * this class, decides which one is handed in.
   */
  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideDnsDomainFrontingForceIPv4Factory(CgApiModule module,
      Provider<Dns> dnsProvider) {
    this.module = module;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public Dns get() {
    return provideDnsDomainFrontingForceIPv4(module, dnsProvider.get());
  }

  public static CgApiModule_ProvideDnsDomainFrontingForceIPv4Factory create(CgApiModule module,
      Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideDnsDomainFrontingForceIPv4Factory(module, dnsProvider);
  }

  public static Dns provideDnsDomainFrontingForceIPv4(CgApiModule instance, Dns dns) {
    // A null result from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(instance.provideDnsDomainFrontingForceIPv4(dns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
