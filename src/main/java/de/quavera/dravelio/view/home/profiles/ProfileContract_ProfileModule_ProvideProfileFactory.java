/*
 * Dagger factory that hands out the profile that a ProfileModule was built with.
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;

public final class ProfileContract_ProfileModule_ProvideProfileFactory
    implements Factory<CgProfile> {
  private final ProfileContract.ProfileModule module;

  public ProfileContract_ProfileModule_ProvideProfileFactory(ProfileContract.ProfileModule module) {
    this.module = module;
  }

  /**
   * Returns the same profile object on every call; if the module was constructed with null, this
   * throws a NullPointerException with the message below.
   */
  @Override
  public CgProfile get() {
    return Preconditions.checkNotNull(
        module.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the module is only read inside get().
   */
  public static Factory<CgProfile> create(ProfileContract.ProfileModule module) {
    return new ProfileContract_ProfileModule_ProvideProfileFactory(module);
  }

  /** Proxies {@link ProfileContract.ProfileModule#provideProfile()}. */
  public static CgProfile proxyProvideProfile(ProfileContract.ProfileModule instance) {
    // Returns the stored profile as is, so a null profile passes through here without error.
    return instance.provideProfile();
  }
}
