/*
 * Fills the injected fields of a PurchaseManager that has already been built, using eight
 * providers captured when the injector is constructed. injectMembers resolves each provider once,
 * in a fixed order, and hands each value to a static setter. Each setter writes straight into the
 * matching PurchaseManager field, so those fields must stay non-private and in this package.
 * create is the static way to obtain an injector. Any single setter can also be called on its own
 * to set just one field.
 */
package de.quavera.dravelio.control.billing;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api2.Api2Manager;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.ErrorHelper;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class PurchaseManager_MembersInjector implements MembersInjector<PurchaseManager> {
  /**
   * None of these providers is resolved until injectMembers runs, so no dependency is obtained
   * when the injector is built.
   */
  private final Provider<Api2Manager> mApiManagerProvider;

  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<ProductHelper> mProductHelperProvider;

  private final Provider<Logger> mLoggerProvider;

  /**
   * The field receives the BillingClientProvider object itself, and this class never asks it for
   * anything.
   */
  private final Provider<IPurchaseManager.BillingClientProvider> mBillingClientProvider;

  private final Provider<ITrackingManager> mTrackerProvider;

  private final Provider<ErrorHelper> mErrorsProvider;

  private final Provider<AppInternalsRepository> mInternalsProvider;

  public PurchaseManager_MembersInjector(Provider<Api2Manager> mApiManagerProvider,
      Provider<IUserManager> mUserManagerProvider, Provider<ProductHelper> mProductHelperProvider,
      Provider<Logger> mLoggerProvider,
      Provider<IPurchaseManager.BillingClientProvider> mBillingClientProvider,
      Provider<ITrackingManager> mTrackerProvider, Provider<ErrorHelper> mErrorsProvider,
      Provider<AppInternalsRepository> mInternalsProvider) {
    this.mApiManagerProvider = mApiManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mProductHelperProvider = mProductHelperProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mBillingClientProvider = mBillingClientProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mErrorsProvider = mErrorsProvider;
    this.mInternalsProvider = mInternalsProvider;
  }

  public static MembersInjector<PurchaseManager> create(Provider<Api2Manager> mApiManagerProvider,
      Provider<IUserManager> mUserManagerProvider, Provider<ProductHelper> mProductHelperProvider,
      Provider<Logger> mLoggerProvider,
      Provider<IPurchaseManager.BillingClientProvider> mBillingClientProvider,
      Provider<ITrackingManager> mTrackerProvider, Provider<ErrorHelper> mErrorsProvider,
      Provider<AppInternalsRepository> mInternalsProvider) {
    return new PurchaseManager_MembersInjector(mApiManagerProvider, mUserManagerProvider, mProductHelperProvider, mLoggerProvider, mBillingClientProvider, mTrackerProvider, mErrorsProvider, mInternalsProvider);
  }

  @Override
  public void injectMembers(PurchaseManager instance) {
    // Fields are written one after another. If a provider throws, the fields before it are already
    // set and the later ones keep their previous values.
    injectMApiManager(instance, mApiManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMProductHelper(instance, mProductHelperProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    // Each injectMembers call resolves every provider again and overwrites the fields. Whether the
    // same objects come back depends on the providers.
    injectMBillingClientProvider(instance, mBillingClientProvider.get());
    injectMTracker(instance, mTrackerProvider.get());
    injectMErrors(instance, mErrorsProvider.get());
    injectMInternals(instance, mInternalsProvider.get());
  }

  public static void injectMApiManager(PurchaseManager instance, Api2Manager mApiManager) {
    // Every setter here is a plain field write with no null check, so a null from a provider is
    // stored as it is.
    instance.mApiManager = mApiManager;
  }

  public static void injectMUserManager(PurchaseManager instance, IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMProductHelper(PurchaseManager instance, ProductHelper mProductHelper) {
    instance.mProductHelper = mProductHelper;
  }

  public static void injectMLogger(PurchaseManager instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMBillingClientProvider(PurchaseManager instance,
      IPurchaseManager.BillingClientProvider mBillingClientProvider) {
    // The setter's name follows the field's name, which is why it reads as a provider of a
    // provider.
    instance.mBillingClientProvider = mBillingClientProvider;
  }

  public static void injectMTracker(PurchaseManager instance, ITrackingManager mTracker) {
    instance.mTracker = mTracker;
  }

  public static void injectMErrors(PurchaseManager instance, ErrorHelper mErrors) {
    instance.mErrors = mErrors;
  }

  public static void injectMInternals(PurchaseManager instance, AppInternalsRepository mInternals) {
    // Last in the sequence, so on a complete call every field before it has already been set.
    instance.mInternals = mInternals;
  }
}
