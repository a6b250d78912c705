/*
 * Delivers CgApiInAppPurchase objects: get() reads a CgApiCommunicator from comProvider and passes
 * it to ApiObjectsModule.providePurchaseObj, failing fast with a NullPointerException when the
 * module returns null. create builds a factory around a module and provider, and
 * proxyProvidePurchaseObj forwards to the module directly.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiInAppPurchase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvidePurchaseObjFactory implements Factory<CgApiInAppPurchase> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvidePurchaseObjFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiInAppPurchase get() {
    // Each get() performs a fresh module call; the factory holds only the module and provider
    // references and keeps no result between calls.
    return Preconditions.checkNotNull(
        module.providePurchaseObj(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiInAppPurchase> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvidePurchaseObjFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#providePurchaseObj(CgApiCommunicator)}. */
  public static CgApiInAppPurchase proxyProvidePurchaseObj(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.providePurchaseObj(com);
  }
}
