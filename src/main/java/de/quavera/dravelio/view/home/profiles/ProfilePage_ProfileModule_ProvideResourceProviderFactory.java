/*
 * Supplies the profile page's resource provider: get() pulls a Context from its provider and hands
 * it to the module, which builds a resource provider for the module's profile, and a null result
 * is rejected. create() builds the factory, and the proxy calls the module with a given Context
 * directly.
 */
package de.quavera.dravelio.view.home.profiles;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfilePage_ProfileModule_ProvideResourceProviderFactory implements Factory<ProfilePresenter.ResourceProvider> {
  private final ProfilePage.ProfileModule module;

  /**
   * Queried on every get() call, not once when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public ProfilePage_ProfileModule_ProvideResourceProviderFactory(ProfilePage.ProfileModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfilePresenter.ResourceProvider get() {
    return Preconditions.checkNotNull(module.provideResourceProvider(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfilePresenter.ResourceProvider> create(ProfilePage.ProfileModule module, Provider<Context> contextProvider) {
    return new ProfilePage_ProfileModule_ProvideResourceProviderFactory(module, contextProvider);
  }

  /**
   * Proxies {@link ProfilePage.ProfileModule#provideResourceProvider(Context)}.
   */
  public static ProfilePresenter.ResourceProvider proxyProvideResourceProvider(ProfilePage.ProfileModule instance, Context context) {
    return instance.provideResourceProvider(context);
  }
}
