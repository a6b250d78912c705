/*
 * Passes a Dns from its provider into CgApiModule.provideDnsNormalForceIPv4 and returns the
 * ForceIPv4 resolver it yields, checked for null.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;

public final class CgApiModule_ProvideDnsNormalForceIPv4Factory implements Factory<Dns> {
  private final CgApiModule module;

  /**
   * The wrapped resolver is chosen by the binding behind this Provider<Dns>, since the type alone
   * matches every Dns binding.
   */
  private final Provider<Dns> dnsProvider;

  public CgApiModule_ProvideDnsNormalForceIPv4Factory(CgApiModule module,
      Provider<Dns> dnsProvider) {
    this.module = module;
    this.dnsProvider = dnsProvider;
  }

  @Override
  public Dns get() {
    return provideDnsNormalForceIPv4(module, dnsProvider.get());
  }

  public static CgApiModule_ProvideDnsNormalForceIPv4Factory create(CgApiModule module,
      Provider<Dns> dnsProvider) {
    return new CgApiModule_ProvideDnsNormalForceIPv4Factory(module, dnsProvider);
  }

  public static Dns provideDnsNormalForceIPv4(CgApiModule instance, Dns dns) {
    // A null result from the module raises NullPointerException with the fixed message.
    return Preconditions.checkNotNull(instance.provideDnsNormalForceIPv4(dns), "Cannot return null from a non-@Nullable @Provides method");
  }
}
