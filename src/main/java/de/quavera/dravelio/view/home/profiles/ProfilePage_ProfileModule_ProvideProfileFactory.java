/*
 * Exposes the profile held by a profile module as a factory, with create() wrapping a module and
 * the proxy reading the module method without a null check.
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;

public final class ProfilePage_ProfileModule_ProvideProfileFactory implements Factory<CgProfile> {
  private final ProfilePage.ProfileModule module;

  public ProfilePage_ProfileModule_ProvideProfileFactory(ProfilePage.ProfileModule module) {
    this.module = module;
  }

  @Override
  public CgProfile get() {
    // The module returns whatever profile it was built with, so a module built with null fails
    // here with NullPointerException.
    return Preconditions.checkNotNull(module.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgProfile> create(ProfilePage.ProfileModule module) {
    return new ProfilePage_ProfileModule_ProvideProfileFactory(module);
  }

  /**
   * Proxies {@link ProfilePage.ProfileModule#provideProfile()}.
   */
  public static CgProfile proxyProvideProfile(ProfilePage.ProfileModule instance) {
    return instance.provideProfile();
  }
}
