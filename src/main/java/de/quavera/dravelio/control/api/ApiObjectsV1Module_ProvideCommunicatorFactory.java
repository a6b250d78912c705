/*
 * Dagger factory that produces the communicator by delegating to the module's provideCommunicator
 * and rejecting a null result with a NullPointerException carrying a fixed message.
 */
package de.quavera.dravelio.control.api;

import dravelio.cgapi.CgApiCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiObjectsV1Module_ProvideCommunicatorFactory implements Factory<CgApiCommunicator> {
  private final ApiObjectsV1Module module;

  public ApiObjectsV1Module_ProvideCommunicatorFactory(ApiObjectsV1Module module) {
    this.module = module;
  }

  /**
   * Holds no cache: every get() calls the module again, so it returns the same object only as far
   * as CgApiCommunicator.getInstance() does.
   */
  @Override
  public CgApiCommunicator get() {
    return provideInstance(module);
  }

  public static CgApiCommunicator provideInstance(ApiObjectsV1Module module) {
    return proxyProvideCommunicator(module);
  }

  public static ApiObjectsV1Module_ProvideCommunicatorFactory create(ApiObjectsV1Module module) {
    return new ApiObjectsV1Module_ProvideCommunicatorFactory(module);
  }

  public static CgApiCommunicator proxyProvideCommunicator(ApiObjectsV1Module instance) {
    return Preconditions.checkNotNull(instance.provideCommunicator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
