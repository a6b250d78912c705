/*
 * Exposes CgApiModule.provideSocketFactory as a SocketFactory binding. The factory takes no other
 * inputs and calls the module on every get().
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.SocketFactory;

public final class CgApiModule_ProvideSocketFactoryFactory implements Factory<SocketFactory> {
  private final CgApiModule module;

  public CgApiModule_ProvideSocketFactoryFactory(CgApiModule module) {
    this.module = module;
  }

  @Override
  public SocketFactory get() {
    return provideSocketFactory(module);
  }

  public static CgApiModule_ProvideSocketFactoryFactory create(CgApiModule module) {
    return new CgApiModule_ProvideSocketFactoryFactory(module);
  }

  /**
   * A null SocketFactory from the module triggers a NullPointerException with the message below.
   */
  public static SocketFactory provideSocketFactory(CgApiModule instance) {
    return Preconditions.checkNotNull(instance.provideSocketFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
