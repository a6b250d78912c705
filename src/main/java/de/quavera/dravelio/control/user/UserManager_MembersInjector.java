/*
 * Sets UserManager's six dependency fields on an existing instance for Dagger. The constructor or
 * create() stores one Provider per dependency; injectMembers then calls get() on each in turn and
 * passes the value to a static setter that assigns the field directly, which requires those fields
 * to be visible to this class, so they cannot be private. Each setter writes a single field and
 * can be called on its own.
 */
package de.quavera.dravelio.control.user;

import com.dravelio.logging.Logger;

import dravelio.cgapi.CgApiCommunicator;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api2.Api2Manager;
import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.repositories.contracts.UserRepository;

import javax.inject.Provider;

/**
 * One injector can fill any number of UserManager instances, each time pulling values from the
 * same providers.
 */
public final class UserManager_MembersInjector implements MembersInjector<UserManager> {
  private final Provider<InternetHelper> mInternetHelperProvider;

  private final Provider<UserRepository> mUserStoreProvider;

  private final Provider<CgApiCommunicator> mCommunicatorProvider;

  private final Provider<BrowserHelper> mBrowserHelperProvider;

  private final Provider<Logger> mLoggerProvider;

  private final Provider<Api2Manager> api2Provider;

  public UserManager_MembersInjector(Provider<InternetHelper> mInternetHelperProvider,
      Provider<UserRepository> mUserStoreProvider,
      Provider<CgApiCommunicator> mCommunicatorProvider,
      Provider<BrowserHelper> mBrowserHelperProvider, Provider<Logger> mLoggerProvider,
      Provider<Api2Manager> api2Provider) {
    this.mInternetHelperProvider = mInternetHelperProvider;
    this.mUserStoreProvider = mUserStoreProvider;
    this.mCommunicatorProvider = mCommunicatorProvider;
    this.mBrowserHelperProvider = mBrowserHelperProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.api2Provider = api2Provider;
  }

  /**
   * Static factory that forwards its six providers to the constructor in the same order.
   */
  public static MembersInjector<UserManager> create(
      Provider<InternetHelper> mInternetHelperProvider,
      Provider<UserRepository> mUserStoreProvider,
      Provider<CgApiCommunicator> mCommunicatorProvider,
      Provider<BrowserHelper> mBrowserHelperProvider, Provider<Logger> mLoggerProvider,
      Provider<Api2Manager> api2Provider) {
    return new UserManager_MembersInjector(mInternetHelperProvider, mUserStoreProvider, mCommunicatorProvider, mBrowserHelperProvider, mLoggerProvider, api2Provider);
  }

  @Override
  public void injectMembers(UserManager instance) {
    // Providers are resolved here, at injection time, not when the injector is built; whether each
    // get() returns a shared or a fresh object depends on how that binding is scoped.
    injectMInternetHelper(instance, mInternetHelperProvider.get());
    injectMUserStore(instance, mUserStoreProvider.get());
    injectMCommunicator(instance, mCommunicatorProvider.get());
    injectMBrowserHelper(instance, mBrowserHelperProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectApi2(instance, api2Provider.get());
  }

  public static void injectMInternetHelper(UserManager instance, InternetHelper mInternetHelper) {
    instance.mInternetHelper = mInternetHelper;
  }

  public static void injectMUserStore(UserManager instance, UserRepository mUserStore) {
    instance.mUserStore = mUserStore;
  }

  public static void injectMCommunicator(UserManager instance, CgApiCommunicator mCommunicator) {
    instance.mCommunicator = mCommunicator;
  }

  public static void injectMBrowserHelper(UserManager instance, BrowserHelper mBrowserHelper) {
    instance.mBrowserHelper = mBrowserHelper;
  }

  public static void injectMLogger(UserManager instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectApi2(UserManager instance, Api2Manager api2) {
    instance.api2 = api2;
  }
}
