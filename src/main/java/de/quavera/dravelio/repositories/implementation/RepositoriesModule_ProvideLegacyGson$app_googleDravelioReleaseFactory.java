/*
 * Dagger Factory that supplies the Gson returned by the module's provideLegacyGson method, with no
 * other inputs. Each get call goes through provideInstance to the module method, and this class
 * keeps no instance of its own.
 */
package de.quavera.dravelio.repositories.implementation;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideLegacyGson$app_googleDravelioReleaseFactory implements Factory<Gson> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideLegacyGson$app_googleDravelioReleaseFactory(
      RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(RepositoriesModule module) {
    return proxyProvideLegacyGson$app_googleDravelioRelease(module);
  }

  public static RepositoriesModule_ProvideLegacyGson$app_googleDravelioReleaseFactory create(
      RepositoriesModule module) {
    return new RepositoriesModule_ProvideLegacyGson$app_googleDravelioReleaseFactory(module);
  }

  public static Gson proxyProvideLegacyGson$app_googleDravelioRelease(RepositoriesModule instance) {
    // A null Gson from the module fails here with a NullPointerException rather than reaching the
    // code that injects it.
    return Preconditions.checkNotNull(instance.provideLegacyGson$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
