/*
 * Dagger factory that supplies the profile page presenter by delegating to
 * ProfileModule.providePresenter().
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileContract_ProfileModule_ProvidePresenterFactory
    implements Factory<ProfileContract.Presenter> {
  private final ProfileContract.ProfileModule module;

  public ProfileContract_ProfileModule_ProvidePresenterFactory(
      ProfileContract.ProfileModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every request, so each caller gets a new ProfilePresenter; a null result is
   * turned into a NullPointerException carrying the message below.
   */
  @Override
  public ProfileContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the module is not used until get().
   */
  public static Factory<ProfileContract.Presenter> create(
      ProfileContract.ProfileModule module) {
    return new ProfileContract_ProfileModule_ProvidePresenterFactory(module);
  }

  /** Proxies {@link ProfileContract.ProfileModule#providePresenter()}. */
  public static ProfileContract.Presenter proxyProvidePresenter(
      ProfileContract.ProfileModule instance) {
    // Returns the module's result directly, without the null check performed in get().
    return instance.providePresenter();
  }
}
