/*
 * Dagger factory that creates a new service-status client on every get, using the communicator
 * from its provider.
 */
package de.quavera.dravelio.control;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiServiceStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiObjectsModule_ProvideStatusFactory implements Factory<CgApiServiceStatus> {
  private final ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiObjectsModule_ProvideStatusFactory(
      ApiObjectsModule module, Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiServiceStatus get() {
    // The communicator is resolved before provideStatus runs; a null client is turned into a
    // NullPointerException carrying this message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideStatus(comProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation point that keeps only the module and the provider.
   */
  public static Factory<CgApiServiceStatus> create(
      ApiObjectsModule module, Provider<CgApiCommunicator> comProvider) {
    return new ApiObjectsModule_ProvideStatusFactory(module, comProvider);
  }
}
