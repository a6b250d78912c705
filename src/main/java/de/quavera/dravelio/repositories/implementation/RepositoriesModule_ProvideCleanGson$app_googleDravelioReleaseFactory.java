/*
 * Supplies a second Gson binding through the module's provideCleanGson method, kept apart from the
 * normalGson factory and needing no dependencies. get() and the static method share one path that
 * ends in a null check.
 */
package de.quavera.dravelio.repositories.implementation;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory implements Factory<Gson> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory(
      RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideCleanGson$app_googleDravelioRelease(module);
  }

  public static RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory create(
      RepositoriesModule module) {
    return new RepositoriesModule_ProvideCleanGson$app_googleDravelioReleaseFactory(module);
  }

  public static Gson provideCleanGson$app_googleDravelioRelease(RepositoriesModule instance) {
    // Whether repeated calls share one Gson is decided by the module method and any scope applied
    // to this binding, not by this factory.
    return Preconditions.checkNotNull(instance.provideCleanGson$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
