/*
 * Sets the profile, options repository and user manager fields of FeaturesSlidePresenter from
 * Dagger providers held since construction. injectMembers sets all three in that order, and each
 * static helper sets one field from the provider it is given. Direct assignment works because the
 * fields are package-private and this class is in the same package.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;

import javax.inject.Provider;

public final class FeaturesSlidePresenter_MembersInjector
    implements MembersInjector<FeaturesSlidePresenter> {
  private final Provider<CgProfile> mProfileProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public FeaturesSlidePresenter_MembersInjector(
      Provider<CgProfile> mProfileProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mProfileProvider = mProfileProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<FeaturesSlidePresenter> create(
      Provider<CgProfile> mProfileProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new FeaturesSlidePresenter_MembersInjector(
        mProfileProvider, mOptionsStoreProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(FeaturesSlidePresenter instance) {
    // A null target throws NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per field on each injection. In the presenter shown, these fields are
    // read only in getOptions, so the order of assignment makes no difference to it.
    instance.mProfile = mProfileProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMProfile(
      FeaturesSlidePresenter instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  /**
   * Sets only mOptionsStore; the other fields keep whatever they already held.
   */
  public static void injectMOptionsStore(
      FeaturesSlidePresenter instance, Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  public static void injectMUserManager(
      FeaturesSlidePresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }
}
