/*
 * Supplies TrackingRepository to Dagger by handing the Context from cProvider to
 * RepositoriesModule.provideTrackingRepository. Each get resolves the Context again, runs the
 * module method and rejects null with a NullPointerException. The create method mirrors the
 * constructor, and the proxy calls the module directly without that check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.TrackingRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTrackingRepositoryFactory
    implements Factory<TrackingRepository> {
  private final RepositoriesModule module;

  private final Provider<Context> cProvider;

  public RepositoriesModule_ProvideTrackingRepositoryFactory(
      RepositoriesModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public TrackingRepository get() {
    return Preconditions.checkNotNull(
        module.provideTrackingRepository(cProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor that returns the instance as a Factory.
   */
  public static Factory<TrackingRepository> create(
      RepositoriesModule module, Provider<Context> cProvider) {
    return new RepositoriesModule_ProvideTrackingRepositoryFactory(module, cProvider);
  }

  /** Proxies {@link RepositoriesModule#provideTrackingRepository(Context)}. */
  public static TrackingRepository proxyProvideTrackingRepository(
      RepositoriesModule instance, Context c) {
    return instance.provideTrackingRepository(c);
  }
}
