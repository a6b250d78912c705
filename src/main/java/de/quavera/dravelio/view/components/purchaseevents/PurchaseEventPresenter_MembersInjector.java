/*
 * Fills the two injected fields of a PurchaseEventPresenter from providers: injectMembers sets
 * both after rejecting a null instance, and the static helpers set one field each without that
 * null check. Each call asks the provider afresh, so whether the same tracker or user manager
 * comes back depends on the provider's scope.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import dagger.MembersInjector;

import de.quavera.dravelio.control.UserManager;
import de.quavera.dravelio.view.upgrade.Purchase;

import javax.inject.Provider;

public final class PurchaseEventPresenter_MembersInjector
        implements MembersInjector<PurchaseEventPresenter> {
  private final Provider<Purchase.Tracker> mTrackerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public PurchaseEventPresenter_MembersInjector(
      Provider<Purchase.Tracker> mTrackerProvider, Provider<UserManager> mUserManagerProvider) {
    this.mTrackerProvider = mTrackerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * create does not call the providers, so nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<PurchaseEventPresenter> create(
      Provider<Purchase.Tracker> mTrackerProvider, Provider<UserManager> mUserManagerProvider) {
    return new PurchaseEventPresenter_MembersInjector(mTrackerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(PurchaseEventPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTracker = mTrackerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMTracker(
      PurchaseEventPresenter instance, Provider<Purchase.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMUserManager(
      PurchaseEventPresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }
}
