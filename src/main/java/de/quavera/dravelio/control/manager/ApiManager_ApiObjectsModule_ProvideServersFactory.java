/*
 * Turns a CgApiCommunicator into a CgApiServers by calling ApiObjectsModule.provideServers each
 * time get() runs. A null result throws a NullPointerException with the quoted message. create
 * returns a new factory for a module and provider, and proxyProvideServers invokes provideServers
 * on the given instance without checking for null.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiServers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvideServersFactory implements Factory<CgApiServers> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvideServersFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiServers get() {
    // comProvider is consulted on every call rather than once in the constructor, so each call may
    // receive a different communicator.
    return Preconditions.checkNotNull(
        module.provideServers(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiServers> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvideServersFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideServers(CgApiCommunicator)}. */
  public static CgApiServers proxyProvideServers(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.provideServers(com);
  }
}
