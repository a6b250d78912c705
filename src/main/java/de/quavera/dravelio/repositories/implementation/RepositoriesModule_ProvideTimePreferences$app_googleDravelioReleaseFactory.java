package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideTimePreferences$app_googleDravelioReleaseFactory implements Factory<SharedPreferences> {
  public static SharedPreferences provideTimePreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context context) {
    // Fails fast with a NullPointerException if the module returns null, because the binding is
    // not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideTimePreferences$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
