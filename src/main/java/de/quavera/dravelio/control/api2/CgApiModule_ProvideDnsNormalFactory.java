/*
 * Creates the normal okhttp3 Dns from a Logger alone, calling CgApiModule.provideDnsNormal on
 * every get.
 */
package de.quavera.dravelio.control.api2;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;

/**
 * Holds just the module and one Logger provider. get fetches the logger and delegates, adding
 * nothing but the null check.
 */
public final class CgApiModule_ProvideDnsNormalFactory implements Factory<Dns> {
  private final CgApiModule module;

  private final Provider<Logger> loggerProvider;

  public CgApiModule_ProvideDnsNormalFactory(CgApiModule module, Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Dns get() {
    return provideDnsNormal(module, loggerProvider.get());
  }

  public static CgApiModule_ProvideDnsNormalFactory create(CgApiModule module,
      Provider<Logger> loggerProvider) {
    return new CgApiModule_ProvideDnsNormalFactory(module, loggerProvider);
  }

  public static Dns provideDnsNormal(CgApiModule instance, Logger logger) {
    // Throws NullPointerException with the fixed message if provideDnsNormal returns null.
    return Preconditions.checkNotNull(instance.provideDnsNormal(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
