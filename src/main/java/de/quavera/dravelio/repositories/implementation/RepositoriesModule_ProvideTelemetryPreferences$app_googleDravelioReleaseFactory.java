/*
 * Supplies the SharedPreferences that the module opens for telemetry from a Context, through one
 * provide method, and turns a null result into an exception.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTelemetryPreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  public RepositoriesModule_ProvideTelemetryPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context provider is consulted on every call. No store is kept between calls here.
    return provideTelemetryPreferences$app_googleDravelioRelease(module, appProvider.get());
  }

  public static RepositoriesModule_ProvideTelemetryPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider) {
    return new RepositoriesModule_ProvideTelemetryPreferences$app_googleDravelioReleaseFactory(module, appProvider);
  }

  public static SharedPreferences provideTelemetryPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app) {
    // If the module returns null, this throws NullPointerException with the message shown, so
    // get() never yields null.
    return Preconditions.checkNotNull(instance.provideTelemetryPreferences$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
