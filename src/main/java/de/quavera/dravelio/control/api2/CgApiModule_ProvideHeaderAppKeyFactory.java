/*
 * Hands out the header app key string built by CgApiModule.provideHeaderAppKey. Each get() calls
 * the module again and nothing is stored.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideHeaderAppKeyFactory implements Factory<String> {
  private final CgApiModule module;

  public CgApiModule_ProvideHeaderAppKeyFactory(CgApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideHeaderAppKey(module);
  }

  public static CgApiModule_ProvideHeaderAppKeyFactory create(CgApiModule module) {
    return new CgApiModule_ProvideHeaderAppKeyFactory(module);
  }

  /**
   * Rejects a null key from the module with NullPointerException, so callers only ever receive a
   * non-null String.
   */
  public static String provideHeaderAppKey(CgApiModule instance) {
    return Preconditions.checkNotNull(instance.provideHeaderAppKey(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
