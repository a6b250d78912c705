/*
 * Fills seven dependency fields on a TrialPresenter that already exists, taking each value from
 * its own Provider. create only wraps the constructor, and injectMembers calls get on every
 * provider and hands each result to a static setter. Each call to injectMembers asks the providers
 * again, so whether the presenter receives the same instances as before depends on how each
 * provider is scoped. The setters write the presenter's fields directly, so those fields must stay
 * non-private and reachable from this package.
 */
package de.quavera.dravelio.view.trial;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.control.billing.IPurchaseManager;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.ErrorHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.helper.Toaster;

import javax.inject.Provider;

public final class TrialPresenter_MembersInjector implements MembersInjector<TrialPresenter> {
  /**
   * Each Provider is held rather than its value, so nothing is fetched until injectMembers runs.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<IPurchaseManager> mPurchaseManagerProvider;

  private final Provider<StringHelper> mStringHelperProvider;

  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<Logger> mLoggerProvider;

  private final Provider<Toaster> mToasterProvider;

  private final Provider<ErrorHelper> mErrorHelperProvider;

  public TrialPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<IPurchaseManager> mPurchaseManagerProvider,
      Provider<StringHelper> mStringHelperProvider, Provider<IUserManager> mUserManagerProvider,
      Provider<Logger> mLoggerProvider, Provider<Toaster> mToasterProvider,
      Provider<ErrorHelper> mErrorHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mPurchaseManagerProvider = mPurchaseManagerProvider;
    this.mStringHelperProvider = mStringHelperProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mToasterProvider = mToasterProvider;
    this.mErrorHelperProvider = mErrorHelperProvider;
  }

  /**
   * Takes the same seven providers in the same order as the constructor. Swapping two providers of
   * the same type here would give the presenter the wrong dependency without a compile error.
   */
  public static MembersInjector<TrialPresenter> create(Provider<Context> mContextProvider,
      Provider<IPurchaseManager> mPurchaseManagerProvider,
      Provider<StringHelper> mStringHelperProvider, Provider<IUserManager> mUserManagerProvider,
      Provider<Logger> mLoggerProvider, Provider<Toaster> mToasterProvider,
      Provider<ErrorHelper> mErrorHelperProvider) {
    return new TrialPresenter_MembersInjector(mContextProvider, mPurchaseManagerProvider, mStringHelperProvider, mUserManagerProvider, mLoggerProvider, mToasterProvider, mErrorHelperProvider);
  }

  @Override
  public void injectMembers(TrialPresenter instance) {
    // Fields are set in this fixed order, one provider get per field. A provider that throws
    // leaves the fields listed after it unset.
    injectMContext(instance, mContextProvider.get());
    injectMPurchaseManager(instance, mPurchaseManagerProvider.get());
    injectMStringHelper(instance, mStringHelperProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMToaster(instance, mToasterProvider.get());
    injectMErrorHelper(instance, mErrorHelperProvider.get());
  }

  /**
   * Each static setter assigns one field, so a caller can inject a single dependency without
   * building an injector.
   */
  public static void injectMContext(TrialPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPurchaseManager(TrialPresenter instance,
      IPurchaseManager mPurchaseManager) {
    instance.mPurchaseManager = mPurchaseManager;
  }

  public static void injectMStringHelper(TrialPresenter instance, StringHelper mStringHelper) {
    instance.mStringHelper = mStringHelper;
  }

  public static void injectMUserManager(TrialPresenter instance, IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMLogger(TrialPresenter instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMToaster(TrialPresenter instance, Toaster mToaster) {
    instance.mToaster = mToaster;
  }

  public static void injectMErrorHelper(TrialPresenter instance, ErrorHelper mErrorHelper) {
    instance.mErrorHelper = mErrorHelper;
  }
}
