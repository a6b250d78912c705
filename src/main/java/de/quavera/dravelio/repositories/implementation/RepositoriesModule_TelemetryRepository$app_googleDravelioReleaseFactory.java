/*
 * Supplies a TelemetryRepository that RepositoriesModule builds from a SharedPreferences. get()
 * resolves preferencesProvider and forwards the value, together with the module, to the static
 * provide method. That method calls the module and throws a NullPointerException if it returns
 * null. create is a static way to build the factory from the same two arguments.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

import javax.inject.Provider;

public final class RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory implements Factory<TelemetryRepository> {
  private final RepositoriesModule module;

  /**
   * The caller decides which SharedPreferences instance this Provider yields; this class passes it
   * through unchanged.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TelemetryRepository get() {
    return telemetryRepository$app_googleDravelioRelease(module, preferencesProvider.get());
  }

  public static RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<SharedPreferences> preferencesProvider) {
    return new RepositoriesModule_TelemetryRepository$app_googleDravelioReleaseFactory(module, preferencesProvider);
  }

  public static TelemetryRepository telemetryRepository$app_googleDravelioRelease(
      RepositoriesModule instance, SharedPreferences prefs) {
    return Preconditions.checkNotNull(
        instance.telemetryRepository$app_googleDravelioRelease(prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
