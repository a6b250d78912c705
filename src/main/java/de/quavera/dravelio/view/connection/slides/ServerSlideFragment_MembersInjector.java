/*
 * Fills the two injectable fields of a ServerSlideFragment, its server-slide presenter and its
 * profile, from the providers it was built with. injectMembers sets both fields in one call. The
 * two static methods each set a single field for callers that inject field by field.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.model.CgProfile;

import javax.inject.Provider;

public final class ServerSlideFragment_MembersInjector implements MembersInjector<ServerSlideFragment> {
  private final Provider<ConnectionServerSlide.Presenter> mPresenterProvider;

  private final Provider<CgProfile> mProfileProvider;

  public ServerSlideFragment_MembersInjector(
      Provider<ConnectionServerSlide.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
  }

  public static MembersInjector<ServerSlideFragment> create(
      Provider<ConnectionServerSlide.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider) {
      return new ServerSlideFragment_MembersInjector(mPresenterProvider, mProfileProvider);
  }

  @Override
  public void injectMembers(ServerSlideFragment instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so the fragment receives whatever instance the provider
    // returns at that moment.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
  }

  /**
   * Unlike injectMembers, the static setters make no null check on instance, so a null fragment
   * fails only when the field is written.
   */
  public static void injectMPresenter(ServerSlideFragment instance,
      Provider<ConnectionServerSlide.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(ServerSlideFragment instance,
      Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }
}
