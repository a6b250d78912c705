/*
 * Dagger Factory that supplies TargetSelectionUiState, built by RepositoriesModule from a Gson
 * parser and a SharedPreferences store for UI state. The factory holds only providers, and each
 * get call resolves both and calls the module anew.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.TargetSelectionUiState;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTargetSelectionUiStateFactory implements Factory<TargetSelectionUiState> {
  private final RepositoriesModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> uiStateProvider;

  public RepositoriesModule_ProvideTargetSelectionUiStateFactory(RepositoriesModule module,
      Provider<Gson> gsonProvider, Provider<SharedPreferences> uiStateProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.uiStateProvider = uiStateProvider;
  }

  @Override
  public TargetSelectionUiState get() {
    return provideInstance(module, gsonProvider, uiStateProvider);
  }

  public static TargetSelectionUiState provideInstance(RepositoriesModule module,
      Provider<Gson> gsonProvider, Provider<SharedPreferences> uiStateProvider) {
    // Gson is resolved before the preferences, so a failure in the Gson provider leaves the
    // preferences provider unasked.
    return proxyProvideTargetSelectionUiState(module, gsonProvider.get(), uiStateProvider.get());
  }

  public static RepositoriesModule_ProvideTargetSelectionUiStateFactory create(
      RepositoriesModule module, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> uiStateProvider) {
    return new RepositoriesModule_ProvideTargetSelectionUiStateFactory(module, gsonProvider, uiStateProvider);
  }

  /**
   * Accepts resolved values directly and null-checks the module's result, throwing
   * NullPointerException with the given message on null.
   */
  public static TargetSelectionUiState proxyProvideTargetSelectionUiState(
      RepositoriesModule instance, Gson gson, SharedPreferences uiState) {
    return Preconditions.checkNotNull(instance.provideTargetSelectionUiState(gson, uiState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
