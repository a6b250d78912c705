/*
 * Fills CountdownPresenter's two injected fields, the user manager and the purchase tracker, from
 * their providers. injectMembers sets both after a null check, while the static injectMUserManager
 * and injectMTracker each set one field without a check. The fields are package-visible so this
 * class can assign them directly.
 */
package de.quavera.dravelio.view.countdown;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class CountdownPresenter_MembersInjector implements MembersInjector<CountdownPresenter> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<InAppPurchaseContract.Tracker> mTrackerProvider;

  public CountdownPresenter_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<InAppPurchaseContract.Tracker> mTrackerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mTrackerProvider = mTrackerProvider;
  }

  public static MembersInjector<CountdownPresenter> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<InAppPurchaseContract.Tracker> mTrackerProvider) {
    return new CountdownPresenter_MembersInjector(mUserManagerProvider, mTrackerProvider);
  }

  @Override
  public void injectMembers(CountdownPresenter instance) {
    // Rejects null before either field is written, so a null instance never ends up half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the providers again, so whether instances are shared across
    // presenters depends on how those providers are scoped.
    instance.mUserManager = mUserManagerProvider.get();
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMUserManager(
      CountdownPresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMTracker(
      CountdownPresenter instance, Provider<InAppPurchaseContract.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }
}
