/*
 * Dagger Factory for the Gson instance returned by RepositoriesModule.provideLegacyGson, which
 * needs no dependencies.
 */
package de.quavera.dravelio.repositories.implementation;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideLegacyGsonFactory implements Factory<Gson> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideLegacyGsonFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Calls the module on every get with no caching, and a null Gson throws a NullPointerException
    // with the message.
    return Preconditions.checkNotNull(
        module.provideLegacyGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(RepositoriesModule module) {
    return new RepositoriesModule_ProvideLegacyGsonFactory(module);
  }

  public static Gson proxyProvideLegacyGson(RepositoriesModule instance) {
    return instance.provideLegacyGson();
  }
}
