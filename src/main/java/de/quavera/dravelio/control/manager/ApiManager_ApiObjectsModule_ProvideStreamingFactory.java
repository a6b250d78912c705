/*
 * Supplies CgApiContentURLs by delegating to ApiObjectsModule.provideStreaming with a
 * CgApiCommunicator from comProvider. get() throws a NullPointerException with the quoted message
 * if the module returns null. create builds the factory from its two dependencies, and
 * proxyProvideStreaming calls provideStreaming on a given instance without that check.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentURLs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvideStreamingFactory implements Factory<CgApiContentURLs> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvideStreamingFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiContentURLs get() {
    // The provider lookup and the module call both happen on every get(), and no value is kept
    // between calls.
    return Preconditions.checkNotNull(
        module.provideStreaming(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiContentURLs> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvideStreamingFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideStreaming(CgApiCommunicator)}. */
  public static CgApiContentURLs proxyProvideStreaming(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.provideStreaming(com);
  }
}
