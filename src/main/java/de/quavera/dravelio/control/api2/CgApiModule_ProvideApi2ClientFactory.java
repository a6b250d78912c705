/*
 * Produces a CgApi2Client from an app key string and two string-to-string maps, passing them to
 * CgApiModule.provideApi2Client and rejecting a null result. Nothing is resolved at construction.
 * Each get call fetches values from the three providers in the order key, headers, queries.
 */
package de.quavera.dravelio.control.api2;

import dravelio.cgapi2.control.CgApi2Client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class CgApiModule_ProvideApi2ClientFactory implements Factory<CgApi2Client> {
  private final CgApiModule module;

  private final Provider<String> appKeyProvider;

  /**
   * Headers and queries share the type Map<String, String>. Their position in the constructor
   * alone decides which map the module receives as which.
   */
  private final Provider<Map<String, String>> deviceHeadersProvider;

  private final Provider<Map<String, String>> deviceQueriesProvider;

  public CgApiModule_ProvideApi2ClientFactory(CgApiModule module,
      Provider<String> appKeyProvider, Provider<Map<String, String>> deviceHeadersProvider,
      Provider<Map<String, String>> deviceQueriesProvider) {
    this.module = module;
    this.appKeyProvider = appKeyProvider;
    this.deviceHeadersProvider = deviceHeadersProvider;
    this.deviceQueriesProvider = deviceQueriesProvider;
  }

  @Override
  public CgApi2Client get() {
    return provideApi2Client(module, appKeyProvider.get(), deviceHeadersProvider.get(), deviceQueriesProvider.get());
  }

  public static CgApiModule_ProvideApi2ClientFactory create(CgApiModule module,
      Provider<String> appKeyProvider, Provider<Map<String, String>> deviceHeadersProvider,
      Provider<Map<String, String>> deviceQueriesProvider) {
    return new CgApiModule_ProvideApi2ClientFactory(module, appKeyProvider, deviceHeadersProvider, deviceQueriesProvider);
  }

  public static CgApi2Client provideApi2Client(CgApiModule instance, String appKey,
      Map<String, String> deviceHeaders, Map<String, String> deviceQueries) {
    // A null client from the module raises NullPointerException here rather than being returned.
    return Preconditions.checkNotNull(instance.provideApi2Client(appKey, deviceHeaders, deviceQueries), "Cannot return null from a non-@Nullable @Provides method");
  }
}
