/*
 * Fills the three @Inject fields of a PaywallPresenter from Dagger providers. injectMembers
 * fetches one value from each provider per call and assigns it through the static inject methods,
 * which write the package-visible fields directly. The presenter has to be injected before the
 * methods that use the user manager or tracker are called.
 */
package de.quavera.dravelio.view.upgraderequired;

import dagger.MembersInjector;

import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class PaywallPresenter_MembersInjector implements MembersInjector<PaywallPresenter> {
  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<InternetHelper> mInternetHelperProvider;

  private final Provider<ITrackingManager> mTrackerProvider;

  public PaywallPresenter_MembersInjector(Provider<IUserManager> mUserManagerProvider,
      Provider<InternetHelper> mInternetHelperProvider, Provider<ITrackingManager> mTrackerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mInternetHelperProvider = mInternetHelperProvider;
    this.mTrackerProvider = mTrackerProvider;
  }

  public static MembersInjector<PaywallPresenter> create(Provider<IUserManager> mUserManagerProvider,
      Provider<InternetHelper> mInternetHelperProvider, Provider<ITrackingManager> mTrackerProvider) {
    return new PaywallPresenter_MembersInjector(mUserManagerProvider, mInternetHelperProvider, mTrackerProvider);
  }

  @Override
  public void injectMembers(PaywallPresenter instance) {
    // Fields are assigned in the order user manager, internet helper, tracker; if a provider
    // throws, the fields after it stay unset.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMInternetHelper(instance, mInternetHelperProvider.get());
    injectMTracker(instance, mTrackerProvider.get());
  }

  /**
   * Static, so a component can set a single field without an injector instance.
   */
  public static void injectMUserManager(PaywallPresenter instance, IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMInternetHelper(PaywallPresenter instance, InternetHelper mInternetHelper) {
    instance.mInternetHelper = mInternetHelper;
  }

  public static void injectMTracker(PaywallPresenter instance, ITrackingManager mTracker) {
    instance.mTracker = mTracker;
  }
}
