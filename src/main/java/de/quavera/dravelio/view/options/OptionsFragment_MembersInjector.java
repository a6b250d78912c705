/*
 * Fills the three injected fields of an OptionsFragment (presenter, profile and color helper) from
 * providers held since construction. The constructor and create only store the providers.
 * injectMembers pulls a value from each provider on every call, and the static inject methods each
 * set one field from a provider passed in.
 */
package de.quavera.dravelio.view.options;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.model.CgProfile;

import javax.inject.Provider;

public final class OptionsFragment_MembersInjector implements MembersInjector<OptionsFragment> {
  private final Provider<OptionsScreen.Presenter> mPresenterProvider;

  private final Provider<CgProfile> mProfileProvider;

  private final Provider<ColorHelper> mColorHelperProvider;

  public OptionsFragment_MembersInjector(
      Provider<OptionsScreen.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ColorHelper> mColorHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
    this.mColorHelperProvider = mColorHelperProvider;
  }

  public static MembersInjector<OptionsFragment> create(
      Provider<OptionsScreen.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ColorHelper> mColorHelperProvider) {
    return new OptionsFragment_MembersInjector(
        mPresenterProvider, mProfileProvider, mColorHelperProvider);
  }

  @Override
  public void injectMembers(OptionsFragment instance) {
    // A null target fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether fragments share an instance depends on how each
    // provider is bound, not on this class.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
    instance.mColorHelper = mColorHelperProvider.get();
  }

  /**
   * Sets a single field just like the matching line of injectMembers, but with no null check, so a
   * null instance throws when its field is assigned.
   */
  public static void injectMPresenter(
      OptionsFragment instance, Provider<OptionsScreen.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(
      OptionsFragment instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMColorHelper(
      OptionsFragment instance, Provider<ColorHelper> mColorHelperProvider) {
    instance.mColorHelper = mColorHelperProvider.get();
  }
}
