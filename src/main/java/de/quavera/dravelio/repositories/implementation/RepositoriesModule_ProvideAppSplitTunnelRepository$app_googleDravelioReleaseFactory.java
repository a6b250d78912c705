/*
 * Supplies the AppSplitTunnelRepository from a Context, a SharedPreferences and a Gson, all passed
 * through to the module method. get() resolves the three providers in that order on each call. The
 * constructor and create() hold the providers without calling them, so building this factory has
 * no side effects. A null from the module becomes a NullPointerException in the static method.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory implements Factory<AppSplitTunnelRepository> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  /**
   * Typed only as SharedPreferences, so any binding of that type can be wired in here; the module
   * receives it as prefs.
   */
  private final Provider<SharedPreferences> prefProvider;

  private final Provider<Gson> gsonProvider;

  public RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<SharedPreferences> prefProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppSplitTunnelRepository get() {
    return provideAppSplitTunnelRepository$app_googleDravelioRelease(module, contextProvider.get(), prefProvider.get(), gsonProvider.get());
  }

  public static RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<SharedPreferences> prefProvider, Provider<Gson> gsonProvider) {
    return new RepositoriesModule_ProvideAppSplitTunnelRepository$app_googleDravelioReleaseFactory(module, contextProvider, prefProvider, gsonProvider);
  }

  public static AppSplitTunnelRepository provideAppSplitTunnelRepository$app_googleDravelioRelease(
      RepositoriesModule instance, Context context, SharedPreferences prefs, Gson gson) {
    // Static, so callers that already hold concrete values can reach the module without building
    // providers; it keeps the same null check.
    return Preconditions.checkNotNull(instance.provideAppSplitTunnelRepository$app_googleDravelioRelease(context, prefs, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
