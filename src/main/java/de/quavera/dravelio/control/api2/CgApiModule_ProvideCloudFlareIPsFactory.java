/*
 * Returns the list of InetAddress values from CgApiModule.provideCloudFlareIPs. That method takes
 * no inputs, so this factory holds only the module.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.InetAddress;
import java.util.List;

public final class CgApiModule_ProvideCloudFlareIPsFactory implements Factory<List<InetAddress>> {
  private final CgApiModule module;

  public CgApiModule_ProvideCloudFlareIPsFactory(CgApiModule module) {
    this.module = module;
  }

  @Override
  public List<InetAddress> get() {
    return provideCloudFlareIPs(module);
  }

  public static CgApiModule_ProvideCloudFlareIPsFactory create(CgApiModule module) {
    return new CgApiModule_ProvideCloudFlareIPsFactory(module);
  }

  public static List<InetAddress> provideCloudFlareIPs(CgApiModule instance) {
    // Each get calls the module again, so whether the list is shared or rebuilt depends on the
    // module method. A null list throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideCloudFlareIPs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
