/*
 * Dagger Factory for FeaturesPusher: get() asks userProvider for a UserManager and passes it to
 * LoaderModule.featuresPusher, rejecting a null result.
 */
package de.quavera.dravelio.loader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.manager.UserManager;

import javax.inject.Provider;

public final class LoaderModule_FeaturesPusherFactory implements Factory<FeaturesPusher> {
  private final LoaderModule module;

  private final Provider<UserManager> userProvider;

  public LoaderModule_FeaturesPusherFactory(
      LoaderModule module, Provider<UserManager> userProvider) {
    this.module = module;
    this.userProvider = userProvider;
  }

  @Override
  public FeaturesPusher get() {
    // The module method always constructs a new FeaturesPusherImpl, so each get() returns a
    // separate instance with its own listener and selected features.
    return Preconditions.checkNotNull(
        module.featuresPusher(userProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeaturesPusher> create(
      LoaderModule module, Provider<UserManager> userProvider) {
    return new LoaderModule_FeaturesPusherFactory(module, userProvider);
  }

  /** Proxies {@link LoaderModule#featuresPusher(UserManager)}. */
  public static FeaturesPusher proxyFeaturesPusher(
      LoaderModule instance, UserManager userManager) {
    return instance.featuresPusher(userManager);
  }
}
