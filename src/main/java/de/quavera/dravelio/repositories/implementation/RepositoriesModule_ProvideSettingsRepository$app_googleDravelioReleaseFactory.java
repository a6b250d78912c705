/*
 * Builds the SettingsRepository from five inputs: a Context, an ApiRepository, a
 * BestEffortEncryptedSharedPreferences, a hotspots SharedPreferences and a Gson instance. get()
 * draws one value from each provider, in the order the fields are declared, and hands them to the
 * static helper. The helper forwards them unchanged to the module and rejects a null result.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSettingsRepository$app_googleDravelioReleaseFactory implements Factory<SettingsRepository> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  /**
   * Despite its name, this provides the best-effort encrypted store, not a Context. It is passed
   * to the module as the "app" argument.
   */
  private final Provider<BestEffortEncryptedSharedPreferences> appProvider;

  /**
   * A plain store, kept separate from the encrypted one above.
   */
  private final Provider<SharedPreferences> hotspotsProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Provider order here must match the parameter order of create() and the helper. Only the two
   * preference stores differ in type from each other, so each argument's position is what routes
   * it to the right parameter.
   */
  public RepositoriesModule_ProvideSettingsRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<ApiRepository> apiRepositoryProvider,
      Provider<BestEffortEncryptedSharedPreferences> appProvider,
      Provider<SharedPreferences> hotspotsProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.appProvider = appProvider;
    this.hotspotsProvider = hotspotsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SettingsRepository get() {
    // Arguments are evaluated left to right, so the Context provider runs first and the Gson
    // provider runs last on every call.
    return provideSettingsRepository$app_googleDravelioRelease(module, contextProvider.get(), apiRepositoryProvider.get(), appProvider.get(), hotspotsProvider.get(), gsonProvider.get());
  }

  public static RepositoriesModule_ProvideSettingsRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<ApiRepository> apiRepositoryProvider,
      Provider<BestEffortEncryptedSharedPreferences> appProvider,
      Provider<SharedPreferences> hotspotsProvider, Provider<Gson> gsonProvider) {
    return new RepositoriesModule_ProvideSettingsRepository$app_googleDravelioReleaseFactory(module, contextProvider, apiRepositoryProvider, appProvider, hotspotsProvider, gsonProvider);
  }

  public static SettingsRepository provideSettingsRepository$app_googleDravelioRelease(
      RepositoriesModule instance, Context context, ApiRepository apiRepository,
      BestEffortEncryptedSharedPreferences app, SharedPreferences hotspotsPref, Gson gson) {
    // If the module returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSettingsRepository$app_googleDravelioRelease(context, apiRepository, app, hotspotsPref, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
