/*
 * Fills the three injected fields of ProfileFragment from providers kept since construction.
 * injectMembers rejects a null fragment with a NullPointerException. It then sets the presenter,
 * the profile and the color helper, each from its own get() call. The static inject methods set a
 * single field the same way. Direct assignment works because those fields are package-private and
 * this class shares their package.
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.model.CgProfile;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector
    implements MembersInjector<ProfileFragment> {
  private final Provider<ProfileContract.Presenter> mPresenterProvider;

  private final Provider<CgProfile> mProfileProvider;

  private final Provider<ColorHelper> mColorHelperProvider;

  public ProfileFragment_MembersInjector(
      Provider<ProfileContract.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ColorHelper> mColorHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
    this.mColorHelperProvider = mColorHelperProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfileContract.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ColorHelper> mColorHelperProvider) {
    return new ProfileFragment_MembersInjector(
        mPresenterProvider, mProfileProvider, mColorHelperProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Checked first, so a null fragment fails with a clear message before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
    instance.mColorHelper = mColorHelperProvider.get();
  }

  /**
   * Sets only the presenter and leaves the other two fields as they are.
   */
  public static void injectMPresenter(
      ProfileFragment instance, Provider<ProfileContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(
      ProfileFragment instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMColorHelper(
      ProfileFragment instance, Provider<ColorHelper> mColorHelperProvider) {
    instance.mColorHelper = mColorHelperProvider.get();
  }
}
