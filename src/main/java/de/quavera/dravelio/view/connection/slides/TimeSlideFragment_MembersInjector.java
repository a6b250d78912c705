/*
 * Fills the two injectable fields of a TimeSlideFragment, its time-slide presenter and its
 * profile, from the providers it was built with. injectMembers sets both fields in one call. The
 * static methods each set a single field for callers that inject field by field.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.model.CgProfile;

import javax.inject.Provider;

public final class TimeSlideFragment_MembersInjector implements MembersInjector<TimeSlideFragment> {
  private final Provider<ConnectionTimeSlide.Presenter> mPresenterProvider;

  private final Provider<CgProfile> mProfileProvider;

  public TimeSlideFragment_MembersInjector(
      Provider<ConnectionTimeSlide.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
  }

  public static MembersInjector<TimeSlideFragment> create(
      Provider<ConnectionTimeSlide.Presenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider) {
      return new TimeSlideFragment_MembersInjector(mPresenterProvider, mProfileProvider);
  }

  @Override
  public void injectMembers(TimeSlideFragment instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is assigned first. TimeSlideFragment.onCreate then casts this field, so it
    // must be filled before the presenter itself is injected.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
  }

  /**
   * Unlike injectMembers, the static setters make no null check on instance, so a null fragment
   * fails only when the field is written.
   */
  public static void injectMPresenter(TimeSlideFragment instance,
      Provider<ConnectionTimeSlide.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(TimeSlideFragment instance,
      Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }
}
