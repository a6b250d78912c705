/*
 * Produces CgApiProductGroups for injection: each get() fetches a CgApiCommunicator, hands it to
 * ApiObjectsModule.provideProductGroups and returns the result only if it is non-null. The static
 * create method builds the factory from a module and communicator provider. The static proxy
 * method forwards one call to a module the caller supplies.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiProductGroups;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvideProductGroupsFactory implements Factory<CgApiProductGroups> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvideProductGroupsFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiProductGroups get() {
    // No result is stored, so two get() calls invoke provideProductGroups twice.
    return Preconditions.checkNotNull(
        module.provideProductGroups(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiProductGroups> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvideProductGroupsFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideProductGroups(CgApiCommunicator)}. */
  public static CgApiProductGroups proxyProvideProductGroups(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.provideProductGroups(com);
  }
}
