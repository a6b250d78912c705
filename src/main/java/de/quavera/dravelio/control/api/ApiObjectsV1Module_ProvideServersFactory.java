/*
 * Dagger factory for the servers wrapper: get() resolves a communicator from the provider on each
 * call, hands it to the module's provideServers, and fails with a NullPointerException if that
 * returns null.
 */
package de.quavera.dravelio.control.api;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiServers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiObjectsV1Module_ProvideServersFactory implements Factory<CgApiServers> {
  private final ApiObjectsV1Module module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiObjectsV1Module_ProvideServersFactory(
      ApiObjectsV1Module module, Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiServers get() {
    return provideInstance(module, comProvider);
  }

  public static CgApiServers provideInstance(
      ApiObjectsV1Module module, Provider<CgApiCommunicator> comProvider) {
    return proxyProvideServers(module, comProvider.get());
  }

  public static ApiObjectsV1Module_ProvideServersFactory create(
      ApiObjectsV1Module module, Provider<CgApiCommunicator> comProvider) {
    return new ApiObjectsV1Module_ProvideServersFactory(module, comProvider);
  }

  /**
   * Entry point for callers that already hold a communicator; the module builds a new CgApiServers
   * around it on every call, and the null check guards the non-nullable binding.
   */
  public static CgApiServers proxyProvideServers(ApiObjectsV1Module instance,
      CgApiCommunicator com) {
    return Preconditions.checkNotNull(instance.provideServers(com), "Cannot return null from a non-@Nullable @Provides method");
  }
}
