/*
 * Dagger factory that creates a new products client on every get, using the communicator from its
 * provider.
 */
package de.quavera.dravelio.control;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiProducts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiObjectsModule_ProvideProductsFactory implements Factory<CgApiProducts> {
  private final ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiObjectsModule_ProvideProductsFactory(
      ApiObjectsModule module, Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiProducts get() {
    // The communicator is resolved before provideProducts runs; a null client is turned into a
    // NullPointerException carrying this message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideProducts(comProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation point that keeps only the module and the provider.
   */
  public static Factory<CgApiProducts> create(
      ApiObjectsModule module, Provider<CgApiCommunicator> comProvider) {
    return new ApiObjectsModule_ProvideProductsFactory(module, comProvider);
  }
}
