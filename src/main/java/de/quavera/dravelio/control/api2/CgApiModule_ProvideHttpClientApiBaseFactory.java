/*
 * Produces the API base OkHttpClient by combining a plain client and a Logger, both fetched from
 * providers, through CgApiModule.provideHttpClientApiBase. Java evaluates arguments left to right,
 * so the plain client is read before the logger. Nothing is cached, so each get() repeats both
 * lookups and the module call.
 */
package de.quavera.dravelio.control.api2;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideHttpClientApiBaseFactory implements Factory<OkHttpClient> {
  private final CgApiModule module;

  /**
   * Supplies the client that the module receives as plain when it builds the base client.
   */
  private final Provider<OkHttpClient> plainProvider;

  private final Provider<Logger> loggerProvider;

  public CgApiModule_ProvideHttpClientApiBaseFactory(CgApiModule module,
      Provider<OkHttpClient> plainProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.plainProvider = plainProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClientApiBase(module, plainProvider.get(), loggerProvider.get());
  }

  public static CgApiModule_ProvideHttpClientApiBaseFactory create(CgApiModule module,
      Provider<OkHttpClient> plainProvider, Provider<Logger> loggerProvider) {
    return new CgApiModule_ProvideHttpClientApiBaseFactory(module, plainProvider, loggerProvider);
  }

  /**
   * A null from the module method becomes a NullPointerException rather than a null client.
   */
  public static OkHttpClient provideHttpClientApiBase(CgApiModule instance, OkHttpClient plain,
      Logger logger) {
    return Preconditions.checkNotNull(instance.provideHttpClientApiBase(plain, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
