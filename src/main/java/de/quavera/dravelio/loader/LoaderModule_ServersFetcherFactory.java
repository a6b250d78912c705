/*
 * Dagger Factory for ServerFetcher that resolves CgApiServers and ServerHelper from their
 * providers on each get() and hands them to LoaderModule.serversFetcher. That method adds the
 * module's stored filter. Preconditions.checkNotNull turns a null result into an exception with
 * the given message. create builds the factory, and proxyServersFetcher calls the module method
 * directly.
 */
package de.quavera.dravelio.loader;

import dravelio.cgapi.CgApiServers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.ServerHelper;

import javax.inject.Provider;

public final class LoaderModule_ServersFetcherFactory implements Factory<ServerFetcher> {
  private final LoaderModule module;

  private final Provider<CgApiServers> apiServersProvider;

  private final Provider<ServerHelper> helperProvider;

  public LoaderModule_ServersFetcherFactory(
      LoaderModule module,
      Provider<CgApiServers> apiServersProvider,
      Provider<ServerHelper> helperProvider) {
    this.module = module;
    this.apiServersProvider = apiServersProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ServerFetcher get() {
    // Java evaluates the arguments left to right, so the servers provider is queried before the
    // helper provider; every fetcher returned shares the filter held by module.
    return Preconditions.checkNotNull(
        module.serversFetcher(apiServersProvider.get(), helperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServerFetcher> create(
      LoaderModule module,
      Provider<CgApiServers> apiServersProvider,
      Provider<ServerHelper> helperProvider) {
    return new LoaderModule_ServersFetcherFactory(module, apiServersProvider, helperProvider);
  }

  /** Proxies {@link LoaderModule#serversFetcher(CgApiServers, ServerHelper)}. */
  public static ServerFetcher proxyServersFetcher(
      LoaderModule instance, CgApiServers cgApiServers, ServerHelper serverHelper) {
    return instance.serversFetcher(cgApiServers, serverHelper);
  }
}
