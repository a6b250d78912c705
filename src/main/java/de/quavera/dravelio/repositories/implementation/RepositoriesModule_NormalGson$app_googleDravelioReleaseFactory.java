/*
 * Supplies a Gson by calling the module's normalGson method, which needs no dependencies. get()
 * and the static method follow one path, so whether each call yields a new Gson is decided by the
 * module alone.
 */
package de.quavera.dravelio.repositories.implementation;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory implements Factory<Gson> {
  private final RepositoriesModule module;

  public RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return normalGson$app_googleDravelioRelease(module);
  }

  public static RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory create(
      RepositoriesModule module) {
    return new RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory(module);
  }

  public static Gson normalGson$app_googleDravelioRelease(RepositoriesModule instance) {
    // A null from the module becomes a NullPointerException here instead of reaching an injection
    // site.
    return Preconditions.checkNotNull(instance.normalGson$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
