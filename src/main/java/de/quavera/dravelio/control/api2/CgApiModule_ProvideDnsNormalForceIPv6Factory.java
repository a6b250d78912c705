/*
 * Passes a Dns from its provider into CgApiModule.provideDnsNormalForceIPv6 and returns the
 * ForceIPv6 resolver it yields, checked for null.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;

public final class CgApiModule_ProvideDnsNormalForceIPv6Factory implements Factory<Dns> {
  private final CgApiModule module;

  /**
   * Any Dns binding matches this type, so which resolver gets wrapped is fixed by the wiring
   * rather than by this class.
   */
  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideDnsNormalForceIPv6Factory(CgApiModule module, Provider<Dns> dnsProvider) {
    this.module = module;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public Dns get() {
    return provideDnsNormalForceIPv6(module, dnsProvider.get());
  }

  public static CgApiModule_ProvideDnsNormalForceIPv6Factory create(CgApiModule module,
      Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideDnsNormalForceIPv6Factory(module, dnsProvider);
  }

  public static Dns provideDnsNormalForceIPv6(CgApiModule instance, Dns dns) {
    // If the module returns null, this throws NullPointerException instead of handing out a
    // missing resolver.
    return Preconditions.checkNotNull(instance.provideDnsNormalForceIPv6(dns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
