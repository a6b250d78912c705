/*
 * Supplies CgApiServiceStatus through Dagger: get() takes a CgApiCommunicator from comProvider,
 * calls ApiObjectsModule.provideStatus with it, and refuses a null result by throwing a
 * NullPointerException. The static create builds the factory. proxyProvideStatus lets callers
 * invoke provideStatus on a module instance of their choice, unchecked.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiServiceStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvideStatusFactory implements Factory<CgApiServiceStatus> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvideStatusFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiServiceStatus get() {
    // Nothing is cached, so repeated get() calls repeat both the provider lookup and the module
    // call.
    return Preconditions.checkNotNull(
        module.provideStatus(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiServiceStatus> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvideStatusFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideStatus(CgApiCommunicator)}. */
  public static CgApiServiceStatus proxyProvideStatus(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.provideStatus(com);
  }
}
