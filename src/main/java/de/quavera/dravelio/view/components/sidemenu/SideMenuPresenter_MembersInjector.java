/*
 * Fills the ten @Inject fields of a SideMenuPresenter from javax.inject Providers and implements
 * Dagger's MembersInjector. The constructor or the static create factory stores one Provider per
 * field. injectMembers then calls get() on each Provider and writes the result straight into the
 * presenter's package-visible fields, which is why this class sits in the same package. The static
 * injectM methods each set a single field from a given Provider.
 */
package de.quavera.dravelio.view.components.sidemenu;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.view.base.UITracker;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class SideMenuPresenter_MembersInjector
    implements MembersInjector<SideMenuPresenter> {
  /**
   * Supplies the presenter field named mProvider; each other field below follows the pattern field
   * name plus Provider.
   */
  private final Provider<SideMenuComponent.SideMenuResourceProvider> mProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<PurchaseManager> mPurchaseManagerProvider;

  private final Provider<ConnectionController> mConnectionControllerProvider;

  private final Provider<LinkFetcher> mLinksProvider;

  private final Provider<UITracker> mTrackerProvider;

  private final Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<ProgressComponent.View> mProgressViewProvider;

  private final Provider<Toaster> mToasterProvider;

  /**
   * Only stores the Providers; no dependency is obtained until an injection method runs.
   */
  public SideMenuPresenter_MembersInjector(
      Provider<SideMenuComponent.SideMenuResourceProvider> mProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<PurchaseManager> mPurchaseManagerProvider,
      Provider<ConnectionController> mConnectionControllerProvider,
      Provider<LinkFetcher> mLinksProvider,
      Provider<UITracker> mTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ProgressComponent.View> mProgressViewProvider,
      Provider<Toaster> mToasterProvider) {
    this.mProvider = mProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mPurchaseManagerProvider = mPurchaseManagerProvider;
    this.mConnectionControllerProvider = mConnectionControllerProvider;
    this.mLinksProvider = mLinksProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mConversionTrackerProvider = mConversionTrackerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mProgressViewProvider = mProgressViewProvider;
    this.mToasterProvider = mToasterProvider;
  }

  /**
   * Each call returns a new injector wrapping the same Providers.
   */
  public static MembersInjector<SideMenuPresenter> create(
      Provider<SideMenuComponent.SideMenuResourceProvider> mProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<PurchaseManager> mPurchaseManagerProvider,
      Provider<ConnectionController> mConnectionControllerProvider,
      Provider<LinkFetcher> mLinksProvider,
      Provider<UITracker> mTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ProgressComponent.View> mProgressViewProvider,
      Provider<Toaster> mToasterProvider) {
    return new SideMenuPresenter_MembersInjector(
        mProvider,
        mConnectionProvider,
        mPurchaseManagerProvider,
        mConnectionControllerProvider,
        mLinksProvider,
        mTrackerProvider,
        mConversionTrackerProvider,
        mUserManagerProvider,
        mProgressViewProvider,
        mToasterProvider);
  }

  @Override
  public void injectMembers(SideMenuPresenter instance) {
    // Fails fast before any Provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injection, so whether presenters share an instance depends on
    // each Provider's scope; assignment follows the field declaration order.
    instance.mProvider = mProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
    instance.mConnectionController = mConnectionControllerProvider.get();
    instance.mLinks = mLinksProvider.get();
    instance.mTracker = mTrackerProvider.get();
    instance.mConversionTracker = mConversionTrackerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mProgressView = mProgressViewProvider.get();
    instance.mToaster = mToasterProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field setters do not check instance, so a null instance fails
   * with a NullPointerException at the assignment.
   */
  public static void injectMProvider(
      SideMenuPresenter instance,
      Provider<SideMenuComponent.SideMenuResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }

  public static void injectMConnection(
      SideMenuPresenter instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMPurchaseManager(
      SideMenuPresenter instance, Provider<PurchaseManager> mPurchaseManagerProvider) {
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
  }

  public static void injectMConnectionController(
      SideMenuPresenter instance, Provider<ConnectionController> mConnectionControllerProvider) {
    instance.mConnectionController = mConnectionControllerProvider.get();
  }

  public static void injectMLinks(
      SideMenuPresenter instance, Provider<LinkFetcher> mLinksProvider) {
    instance.mLinks = mLinksProvider.get();
  }

  public static void injectMTracker(
      SideMenuPresenter instance, Provider<UITracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMConversionTracker(
      SideMenuPresenter instance,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    instance.mConversionTracker = mConversionTrackerProvider.get();
  }

  public static void injectMUserManager(
      SideMenuPresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMProgressView(
      SideMenuPresenter instance, Provider<ProgressComponent.View> mProgressViewProvider) {
    instance.mProgressView = mProgressViewProvider.get();
  }

  /**
   * Calls get() once and assigns the result, in the same way as the other single-field setters.
   */
  public static void injectMToaster(SideMenuPresenter instance, Provider<Toaster> mToasterProvider) {
    instance.mToaster = mToasterProvider.get();
  }
}
