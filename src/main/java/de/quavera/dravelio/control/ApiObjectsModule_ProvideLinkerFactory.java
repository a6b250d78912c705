/*
 * Dagger factory that creates a new linker client on every get, using the communicator from its
 * provider.
 */
package de.quavera.dravelio.control;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiLinker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiObjectsModule_ProvideLinkerFactory implements Factory<CgApiLinker> {
  private final ApiObjectsModule module;

  private final Provider<CgApiCommunicator> comProvider;

  public ApiObjectsModule_ProvideLinkerFactory(
      ApiObjectsModule module, Provider<CgApiCommunicator> comProvider) {
    this.module = module;
    this.comProvider = comProvider;
  }

  @Override
  public CgApiLinker get() {
    // The communicator is fetched first and then passed to provideLinker; a null linker triggers
    // NullPointerException with the given message rather than reaching the caller.
    return Preconditions.checkNotNull(
        module.provideLinker(comProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation point that holds no state beyond the two arguments.
   */
  public static Factory<CgApiLinker> create(
      ApiObjectsModule module, Provider<CgApiCommunicator> comProvider) {
    return new ApiObjectsModule_ProvideLinkerFactory(module, comProvider);
  }
}
