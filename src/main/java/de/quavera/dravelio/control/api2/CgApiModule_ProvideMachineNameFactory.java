/*
 * Returns the machine name string from CgApiModule.provideMachineName, calling the module again on
 * every get() without storing the value.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideMachineNameFactory implements Factory<String> {
  private final CgApiModule module;

  public CgApiModule_ProvideMachineNameFactory(CgApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideMachineName(module);
  }

  public static CgApiModule_ProvideMachineNameFactory create(CgApiModule module) {
    return new CgApiModule_ProvideMachineNameFactory(module);
  }

  /**
   * A null name from the module throws NullPointerException, so consumers always receive a
   * non-null String.
   */
  public static String provideMachineName(CgApiModule instance) {
    return Preconditions.checkNotNull(instance.provideMachineName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
