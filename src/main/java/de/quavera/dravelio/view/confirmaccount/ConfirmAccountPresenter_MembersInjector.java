/*
 * Fills the presenter's four injected fields from providers, calling each provider's get() once
 * per injection. injectMembers sets all four fields in one call. The static inject methods each
 * set a single field, taking the provider as an argument. create builds the same injector as the
 * constructor.
 */
package de.quavera.dravelio.view.confirmaccount;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.ErrorHelper;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.TimeHelper;

import javax.inject.Provider;

public final class ConfirmAccountPresenter_MembersInjector
    implements MembersInjector<ConfirmAccountPresenter> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<ErrorHelper> mErrorHelperProvider;

  private final Provider<InternetHelper> mInternetHelperProvider;

  private final Provider<TimeHelper> mTimeHelperProvider;

  /**
   * The providers are stored rather than resolved here, so get() runs only at injection time.
   * Whether each injection receives a fresh or a shared instance depends on the provider.
   */
  public ConfirmAccountPresenter_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<ErrorHelper> mErrorHelperProvider,
      Provider<InternetHelper> mInternetHelperProvider,
      Provider<TimeHelper> mTimeHelperProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mErrorHelperProvider = mErrorHelperProvider;
    this.mInternetHelperProvider = mInternetHelperProvider;
    this.mTimeHelperProvider = mTimeHelperProvider;
  }

  public static MembersInjector<ConfirmAccountPresenter> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<ErrorHelper> mErrorHelperProvider,
      Provider<InternetHelper> mInternetHelperProvider,
      Provider<TimeHelper> mTimeHelperProvider) {
    return new ConfirmAccountPresenter_MembersInjector(
        mUserManagerProvider,
        mErrorHelperProvider,
        mInternetHelperProvider,
        mTimeHelperProvider);
  }

  @Override
  public void injectMembers(ConfirmAccountPresenter instance) {
    // A null target is rejected with an explicit message before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order, so if a provider throws, the earlier fields are already
    // set and the later ones are not.
    instance.mUserManager = mUserManagerProvider.get();
    instance.mErrorHelper = mErrorHelperProvider.get();
    instance.mInternetHelper = mInternetHelperProvider.get();
    instance.mTimeHelper = mTimeHelperProvider.get();
  }

  /**
   * Unlike injectMembers, the static variants do not check for null, so a null instance fails with
   * a plain NullPointerException on assignment.
   */
  public static void injectMUserManager(ConfirmAccountPresenter instance,
      Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMErrorHelper(ConfirmAccountPresenter instance,
      Provider<ErrorHelper> mErrorHelperProvider) {
    instance.mErrorHelper = mErrorHelperProvider.get();
  }

  public static void injectMInternetHelper(ConfirmAccountPresenter instance,
      Provider<InternetHelper> mInternetHelperProvider) {
    instance.mInternetHelper = mInternetHelperProvider.get();
  }

  public static void injectMTimeHelper(ConfirmAccountPresenter instance,
      Provider<TimeHelper> mTimeHelperProvider) {
    instance.mTimeHelper = mTimeHelperProvider.get();
  }
}
