/*
 * Provides a Gson by calling CgApiModule.provideGson on each get(). This factory keeps no instance
 * between calls.
 */
package de.quavera.dravelio.control.api2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideGsonFactory implements Factory<Gson> {
  private final CgApiModule module;

  public CgApiModule_ProvideGsonFactory(CgApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static CgApiModule_ProvideGsonFactory create(CgApiModule module) {
    return new CgApiModule_ProvideGsonFactory(module);
  }

  /**
   * A null result from the module method throws NullPointerException with the message below.
   */
  public static Gson provideGson(CgApiModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
