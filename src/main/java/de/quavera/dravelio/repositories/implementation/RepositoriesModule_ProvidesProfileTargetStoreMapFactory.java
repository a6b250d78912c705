/*
 * Supplies the map from CgProfile to ConnectionTargetRepository by passing a Context to
 * RepositoriesModule.providesProfileTargetStoreMap. Each get resolves the Context, builds the map
 * through the module again and raises a NullPointerException if the module returns null. This map
 * type is the last dependency of the options repository factory. The create method mirrors the
 * constructor, and the proxy skips the null check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import java.util.Map;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidesProfileTargetStoreMapFactory
    implements Factory<Map<CgProfile, ConnectionTargetRepository<SituationType>>> {
  private final RepositoriesModule module;

  private final Provider<Context> cProvider;

  public RepositoriesModule_ProvidesProfileTargetStoreMapFactory(
      RepositoriesModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public Map<CgProfile, ConnectionTargetRepository<SituationType>> get() {
    // The Context is fetched from cProvider on each call, so every get asks the module for the map
    // again.
    return Preconditions.checkNotNull(
        module.providesProfileTargetStoreMap(cProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, typed as the Factory interface.
   */
  public static Factory<Map<CgProfile, ConnectionTargetRepository<SituationType>>> create(
      RepositoriesModule module, Provider<Context> cProvider) {
    return new RepositoriesModule_ProvidesProfileTargetStoreMapFactory(module, cProvider);
  }

  /** Proxies {@link RepositoriesModule#providesProfileTargetStoreMap(Context)}. */
  public static Map<CgProfile, ConnectionTargetRepository<SituationType>>
      proxyProvidesProfileTargetStoreMap(RepositoriesModule instance, Context c) {
    return instance.providesProfileTargetStoreMap(c);
  }
}
