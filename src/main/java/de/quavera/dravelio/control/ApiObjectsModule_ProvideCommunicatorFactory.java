/*
 * Dagger factory for the communicator binding. It holds the module and three providers. On each
 * get it resolves the internals repository, the settings repository and the context, then passes
 * them to provideCommunicator.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dravelio.cgapi.CgApiCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.data.SettingsRepository;

import javax.inject.Provider;

public final class ApiObjectsModule_ProvideCommunicatorFactory implements Factory<CgApiCommunicator> {
  private final ApiObjectsModule module;

  private final Provider<AppInternalsRepository> repProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ApiObjectsModule_ProvideCommunicatorFactory(
      ApiObjectsModule module,
      Provider<AppInternalsRepository> repProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.repProvider = repProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CgApiCommunicator get() {
    // No caching happens here: each call asks every provider again and reruns the module method,
    // which returns the getInstance object; a null result throws NullPointerException with this
    // message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.provideCommunicator(
            repProvider.get(), settingsRepositoryProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps the arguments in a new factory.
   */
  public static Factory<CgApiCommunicator> create(
      ApiObjectsModule module,
      Provider<AppInternalsRepository> repProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new ApiObjectsModule_ProvideCommunicatorFactory(
        module, repProvider, settingsRepositoryProvider, contextProvider);
  }
}
