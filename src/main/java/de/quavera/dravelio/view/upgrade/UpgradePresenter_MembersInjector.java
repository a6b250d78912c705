/*
 * Fills the injected fields of an UpgradePresenter from eight providers, one for each field. The
 * constructor and the static create factory only store the providers. injectMembers rejects a null
 * instance and then calls get() once on each provider, assigning the results in field order. The
 * static single-field injectors do the same for one field each, for callers that need only that
 * field set. All of these assign the presenter's package-private fields directly, which is why
 * this class sits in the same package. The conversion source field is marked nullable, so its
 * provider may supply null.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.tracking.model.ConversionSource;

import javax.inject.Provider;

public final class UpgradePresenter_MembersInjector implements MembersInjector<UpgradePresenter> {
  /**
   * Each provider matches one injected field of the presenter, and the order here follows the
   * field order there.
   */
  private final Provider<InAppPurchaseContract.Tracker> mTrackerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<ConversionSource> mConversionSourceProvider;

  private final Provider<AppInternalsRepository> mAppInternalStoreProvider;

  private final Provider<InAppPurchaseContract.UpgradeResourceProvider> mProvider;

  private final Provider<ProductHelper> pHelperProvider;

  private final Provider<PurchaseManager> mPurchaseManagerProvider;

  private final Provider<Toaster> mToasterProvider;

  public UpgradePresenter_MembersInjector(
      Provider<InAppPurchaseContract.Tracker> mTrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ConversionSource> mConversionSourceProvider,
      Provider<AppInternalsRepository> mAppInternalStoreProvider,
      Provider<InAppPurchaseContract.UpgradeResourceProvider> mProvider,
      Provider<ProductHelper> pHelperProvider,
      Provider<PurchaseManager> mPurchaseManagerProvider,
      Provider<Toaster> mToasterProvider) {
    this.mTrackerProvider = mTrackerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mConversionSourceProvider = mConversionSourceProvider;
    this.mAppInternalStoreProvider = mAppInternalStoreProvider;
    this.mProvider = mProvider;
    this.pHelperProvider = pHelperProvider;
    this.mPurchaseManagerProvider = mPurchaseManagerProvider;
    this.mToasterProvider = mToasterProvider;
  }

  public static MembersInjector<UpgradePresenter> create(
      Provider<InAppPurchaseContract.Tracker> mTrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ConversionSource> mConversionSourceProvider,
      Provider<AppInternalsRepository> mAppInternalStoreProvider,
      Provider<InAppPurchaseContract.UpgradeResourceProvider> mProvider,
      Provider<ProductHelper> pHelperProvider,
      Provider<PurchaseManager> mPurchaseManagerProvider,
      Provider<Toaster> mToasterProvider) {
    // Equivalent to calling the constructor; it exists so callers can depend on the
    // MembersInjector interface.
    return new UpgradePresenter_MembersInjector(
        mTrackerProvider,
        mUserManagerProvider,
        mConversionSourceProvider,
        mAppInternalStoreProvider,
        mProvider,
        pHelperProvider,
        mPurchaseManagerProvider,
        mToasterProvider);
  }

  @Override
  public void injectMembers(UpgradePresenter instance) {
    if (instance == null) {
      // Fails early with a clear message instead of a NullPointerException on the first field
      // assignment.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes a fresh get() from every provider; whether the same object comes back
    // depends on how that provider is scoped.
    instance.mTracker = mTrackerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mConversionSource = mConversionSourceProvider.get();
    instance.mAppInternalStore = mAppInternalStoreProvider.get();
    instance.mProvider = mProvider.get();
    instance.pHelper = pHelperProvider.get();
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
    instance.mToaster = mToasterProvider.get();
  }

  /**
   * Each static injector sets just one field, leaving the presenter's other fields untouched.
   */
  public static void injectMTracker(
      UpgradePresenter instance, Provider<InAppPurchaseContract.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMUserManager(
      UpgradePresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMConversionSource(
      UpgradePresenter instance, Provider<ConversionSource> mConversionSourceProvider) {
    instance.mConversionSource = mConversionSourceProvider.get();
  }

  public static void injectMAppInternalStore(
      UpgradePresenter instance, Provider<AppInternalsRepository> mAppInternalStoreProvider) {
    instance.mAppInternalStore = mAppInternalStoreProvider.get();
  }

  public static void injectMProvider(
      UpgradePresenter instance,
      Provider<InAppPurchaseContract.UpgradeResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }

  public static void injectPHelper(
      UpgradePresenter instance, Provider<ProductHelper> pHelperProvider) {
    instance.pHelper = pHelperProvider.get();
  }

  public static void injectMPurchaseManager(
      UpgradePresenter instance, Provider<PurchaseManager> mPurchaseManagerProvider) {
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
  }

  public static void injectMToaster(
      UpgradePresenter instance, Provider<Toaster> mToasterProvider) {
    instance.mToaster = mToasterProvider.get();
  }
}
