/*
 * Supplies a Retrofit GsonConverterFactory by taking a Gson from its provider and passing it to
 * CgApiModule.provideGsonConverter. Nothing is cached, so each get() call fetches a Gson and runs
 * the module method again.
 */
package de.quavera.dravelio.control.api2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideGsonConverterFactory implements Factory<GsonConverterFactory> {
  private final CgApiModule module;

  private final Provider<Gson> gsonProvider;

  public CgApiModule_ProvideGsonConverterFactory(CgApiModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverter(module, gsonProvider.get());
  }

  public static CgApiModule_ProvideGsonConverterFactory create(CgApiModule module,
      Provider<Gson> gsonProvider) {
    return new CgApiModule_ProvideGsonConverterFactory(module, gsonProvider);
  }

  /**
   * Static route that needs no factory object. A null from the module throws NullPointerException
   * and is never returned.
   */
  public static GsonConverterFactory provideGsonConverter(CgApiModule instance, Gson gson) {
    return Preconditions.checkNotNull(instance.provideGsonConverter(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
