/*
 * Dagger factory that supplies the presenter's resource provider, fetching a Context from its
 * provider and handing it to ProfileModule.provideResourceProvider().
 */
package de.quavera.dravelio.view.home.profiles;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileContract_ProfileModule_ProvideResourceProviderFactory
    implements Factory<ProfilePresenter.ResourceProvider> {
  private final ProfileContract.ProfileModule module;
  /**
   * Held as a Provider, so a Context is fetched once for each get() call rather than at
   * construction.
   */
  private final Provider<Context> contextProvider;

  public ProfileContract_ProfileModule_ProvideResourceProviderFactory(
      ProfileContract.ProfileModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfilePresenter.ResourceProvider get() {
    return Preconditions.checkNotNull(
        module.provideResourceProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; neither the module nor the provider is called here.
   */
  public static Factory<ProfilePresenter.ResourceProvider> create(
      ProfileContract.ProfileModule module, Provider<Context> contextProvider) {
    return new ProfileContract_ProfileModule_ProvideResourceProviderFactory(
        module, contextProvider);
  }

  /** Proxies {@link ProfileContract.ProfileModule#provideResourceProvider(Context)}. */
  public static ProfilePresenter.ResourceProvider proxyProvideResourceProvider(
      ProfileContract.ProfileModule instance, Context context) {
    // Uses the Context supplied by the caller and returns the result without get()'s null check.
    return instance.provideResourceProvider(context);
  }
}
