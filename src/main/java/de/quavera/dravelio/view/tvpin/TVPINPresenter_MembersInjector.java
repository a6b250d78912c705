/*
 * Sets six dependency fields on an existing TVPINPresenter from matching Providers. The
 * constructor stores the providers, and create is a static shorthand for it. injectMembers fetches
 * one value per provider and assigns it through a static setter. The setters write fields
 * directly, so the presenter's fields must stay visible to this package.
 */
package de.quavera.dravelio.view.tvpin;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi.CgApiCommunicator;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api2.Api2Manager;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.BrowserHelper;

import javax.inject.Provider;

public final class TVPINPresenter_MembersInjector implements MembersInjector<TVPINPresenter> {
  /**
   * Each of these six Providers is queried only inside injectMembers, once per call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Api2Manager> api2Provider;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<CgApiCommunicator> apiV1CommunicationProvider;

  private final Provider<Logger> mLoggerProvider;

  private final Provider<BrowserHelper> mBrowserHelperProvider;

  public TVPINPresenter_MembersInjector(Provider<Context> contextProvider,
      Provider<Api2Manager> api2Provider, Provider<IUserManager> userManagerProvider,
      Provider<CgApiCommunicator> apiV1CommunicationProvider, Provider<Logger> mLoggerProvider,
      Provider<BrowserHelper> mBrowserHelperProvider) {
    this.contextProvider = contextProvider;
    this.api2Provider = api2Provider;
    this.userManagerProvider = userManagerProvider;
    this.apiV1CommunicationProvider = apiV1CommunicationProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mBrowserHelperProvider = mBrowserHelperProvider;
  }

  /**
   * The argument order must match the constructor, because that is the order in which the
   * providers are stored.
   */
  public static MembersInjector<TVPINPresenter> create(Provider<Context> contextProvider,
      Provider<Api2Manager> api2Provider, Provider<IUserManager> userManagerProvider,
      Provider<CgApiCommunicator> apiV1CommunicationProvider, Provider<Logger> mLoggerProvider,
      Provider<BrowserHelper> mBrowserHelperProvider) {
    return new TVPINPresenter_MembersInjector(contextProvider, api2Provider, userManagerProvider, apiV1CommunicationProvider, mLoggerProvider, mBrowserHelperProvider);
  }

  @Override
  public void injectMembers(TVPINPresenter instance) {
    // The order is fixed: context first and mBrowserHelper last. If a provider's get throws, the
    // fields after it stay unset on the presenter.
    injectContext(instance, contextProvider.get());
    injectApi2(instance, api2Provider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectApiV1Communication(instance, apiV1CommunicationProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMBrowserHelper(instance, mBrowserHelperProvider.get());
  }

  /**
   * Each setter assigns exactly one field with no checks, so a null argument is stored as null.
   */
  public static void injectContext(TVPINPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectApi2(TVPINPresenter instance, Api2Manager api2) {
    instance.api2 = api2;
  }

  public static void injectUserManager(TVPINPresenter instance, IUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectApiV1Communication(TVPINPresenter instance,
      CgApiCommunicator apiV1Communication) {
    instance.apiV1Communication = apiV1Communication;
  }

  public static void injectMLogger(TVPINPresenter instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMBrowserHelper(TVPINPresenter instance, BrowserHelper mBrowserHelper) {
    instance.mBrowserHelper = mBrowserHelper;
  }
}
