/*
 * Supplies CgApiLinker instances through Dagger's Factory interface by delegating to
 * ApiObjectsModule.provideLinker with a communicator taken from comProvider. get() enforces a
 * non-null result, while proxyProvideLinker skips that check and simply forwards to the given
 * module instance.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiLinker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvideLinkerFactory implements Factory<CgApiLinker> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvideLinkerFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiLinker get() {
    // comProvider.get() runs before provideLinker on each call, and a null from the module becomes
    // a NullPointerException here instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideLinker(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiLinker> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvideLinkerFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideLinker(CgApiCommunicator)}. */
  public static CgApiLinker proxyProvideLinker(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.provideLinker(com);
  }
}
