/*
 * Exposes the profile module's presenter binding as a factory: get() delegates to the module on
 * each call, create() wraps a module, and the proxy calls the module method directly.
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfilePage_ProfileModule_ProvidePresenterFactory implements Factory<ProfilePage.Presenter> {
  private final ProfilePage.ProfileModule module;

  public ProfilePage_ProfileModule_ProvidePresenterFactory(ProfilePage.ProfileModule module) {
    this.module = module;
  }

  @Override
  public ProfilePage.Presenter get() {
    // A null presenter from the module raises NullPointerException here, because the binding is
    // not declared nullable.
    return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfilePage.Presenter> create(ProfilePage.ProfileModule module) {
    return new ProfilePage_ProfileModule_ProvidePresenterFactory(module);
  }

  /**
   * Proxies {@link ProfilePage.ProfileModule#providePresenter()}.
   */
  public static ProfilePage.Presenter proxyProvidePresenter(ProfilePage.ProfileModule instance) {
    return instance.providePresenter();
  }
}
