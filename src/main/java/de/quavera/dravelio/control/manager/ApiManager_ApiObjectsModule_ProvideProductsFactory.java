/*
 * Bridges Dagger's Factory contract to ApiObjectsModule.provideProducts, turning a
 * CgApiCommunicator from comProvider into a CgApiProducts on every get(). A null from the module
 * is rejected with a NullPointerException. proxyProvideProducts gives direct access to the same
 * module call on any given instance, without that check.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiProducts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvideProductsFactory implements Factory<CgApiProducts> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvideProductsFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiProducts get() {
    // The communicator is requested anew on each call, so whether it is shared between calls
    // depends on comProvider, not on this factory.
    return Preconditions.checkNotNull(
        module.provideProducts(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiProducts> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvideProductsFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideProducts(CgApiCommunicator)}. */
  public static CgApiProducts proxyProvideProducts(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.provideProducts(com);
  }
}
