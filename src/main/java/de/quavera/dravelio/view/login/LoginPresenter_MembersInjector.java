/*
 * Fills the four injected fields of a LoginPresenter from providers given at construction.
 * injectMembers pulls a fresh value from each provider on every call. The static helpers let a
 * single field be set on its own from a given provider.
 */
package de.quavera.dravelio.view.login;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<LinkFetcher> mLinksProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider;

  /**
   * Keeps only the providers. No dependency is resolved until injectMembers or a static helper
   * runs.
   */
  public LoginPresenter_MembersInjector(
      Provider<LinkFetcher> mLinksProvider,
      Provider<UserManager> userManagerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    this.mLinksProvider = mLinksProvider;
    this.userManagerProvider = userManagerProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mConversionTrackerProvider = mConversionTrackerProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<LinkFetcher> mLinksProvider,
      Provider<UserManager> userManagerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    return new LoginPresenter_MembersInjector(mLinksProvider, userManagerProvider, mConnectionProvider, mConversionTrackerProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // Checked explicitly, so injecting into null fails with a clear message, not at the first
    // field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again, so injecting the same presenter twice may replace its
    // dependencies with new instances, depending on the providers.
    instance.mLinks = mLinksProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mConversionTracker = mConversionTrackerProvider.get();
  }

  /**
   * Sets only mLinks. The other three helpers below likewise each set one field, leaving the rest
   * untouched.
   */
  public static void injectMLinks(LoginPresenter instance, Provider<LinkFetcher> mLinksProvider) {
    instance.mLinks = mLinksProvider.get();
  }

  public static void injectUserManager(LoginPresenter instance,
      Provider<UserManager> userManagerProvider) {
    instance.userManager = userManagerProvider.get();
  }

  public static void injectMConnection(LoginPresenter instance,
      Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMConversionTracker(LoginPresenter instance,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    instance.mConversionTracker = mConversionTrackerProvider.get();
  }
}
