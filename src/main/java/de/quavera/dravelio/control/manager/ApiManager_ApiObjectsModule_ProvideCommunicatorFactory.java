/*
 * Supplies the CgApiCommunicator by delegating to the module's provideCommunicator. get() rejects
 * a null result with an exception that names the non-@Nullable rule. proxyProvideCommunicator
 * calls the module directly and returns its result unchecked.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiManager_ApiObjectsModule_ProvideCommunicatorFactory implements Factory<CgApiCommunicator> {
  private final ApiManager.ApiObjectsModule module;

  public ApiManager_ApiObjectsModule_ProvideCommunicatorFactory(ApiManager.ApiObjectsModule module) {  
    this.module = module;
  }

  @Override
  public CgApiCommunicator get() {  
    // A null returned by getInstance() surfaces here as a NullPointerException rather than as a
    // null dependency.
    return Preconditions.checkNotNull(
        module.provideCommunicator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiCommunicator> create(ApiManager.ApiObjectsModule module) {  
    return new ApiManager_ApiObjectsModule_ProvideCommunicatorFactory(module);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideCommunicator()}. */
  public static CgApiCommunicator proxyProvideCommunicator(ApiManager.ApiObjectsModule instance) {
    return instance.provideCommunicator();
  }
}
