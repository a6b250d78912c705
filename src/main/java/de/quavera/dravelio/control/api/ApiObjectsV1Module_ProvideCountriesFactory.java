/*
 * Dagger factory for the countries wrapper: get() resolves a communicator from the provider on
 * each call, passes it to the module's provideCountries, and fails with a NullPointerException if
 * that returns null.
 */
package de.quavera.dravelio.control.api;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiObjectsV1Module_ProvideCountriesFactory implements Factory<CgApiCountries> {
  private final ApiObjectsV1Module module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiObjectsV1Module_ProvideCountriesFactory(
      ApiObjectsV1Module module, Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiCountries get() {
    return provideInstance(module, comProvider);
  }

  /**
   * Static form lets component code build an instance without allocating a factory; the
   * communicator is fetched at this point, not when the factory is created.
   */
  public static CgApiCountries provideInstance(
      ApiObjectsV1Module module, Provider<CgApiCommunicator> comProvider) {
    return proxyProvideCountries(module, comProvider.get());
  }

  public static ApiObjectsV1Module_ProvideCountriesFactory create(
      ApiObjectsV1Module module, Provider<CgApiCommunicator> comProvider) {
    return new ApiObjectsV1Module_ProvideCountriesFactory(module, comProvider);
  }

  public static CgApiCountries proxyProvideCountries(ApiObjectsV1Module instance,
      CgApiCommunicator com) {
    return Preconditions.checkNotNull(instance.provideCountries(com), "Cannot return null from a non-@Nullable @Provides method");
  }
}
