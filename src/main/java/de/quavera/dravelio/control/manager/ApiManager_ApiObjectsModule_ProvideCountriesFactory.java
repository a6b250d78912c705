/*
 * Hands Dagger a CgApiCountries on demand: get() pulls a CgApiCommunicator from comProvider and
 * passes it to the module's provideCountries. If that returns null, get() throws a
 * NullPointerException with the quoted message. create wraps a module and provider in a new
 * factory. proxyProvideCountries calls the module method straight through, without the null check.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManager_ApiObjectsModule_ProvideCountriesFactory implements Factory<CgApiCountries> {
  private final ApiManager.ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiManager_ApiObjectsModule_ProvideCountriesFactory(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiCountries get() {
    // Nothing is cached, so every get() asks comProvider again and calls provideCountries again.
    return Preconditions.checkNotNull(
        module.provideCountries(comProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgApiCountries> create(ApiManager.ApiObjectsModule module,
      Provider<CgApiCommunicator> comProvider) {
    return new ApiManager_ApiObjectsModule_ProvideCountriesFactory(module, comProvider);
  }

  /** Proxies {@link ApiManager.ApiObjectsModule#provideCountries(CgApiCommunicator)}. */
  public static CgApiCountries proxyProvideCountries(ApiManager.ApiObjectsModule instance,
      CgApiCommunicator com) {
    return instance.provideCountries(com);
  }
}
