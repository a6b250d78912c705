/*
 * Fills the four injected fields of a SignUpPresenter from Provider instances. injectMembers sets
 * all four in one call, asking each provider for a value on every call, while the static inject
 * methods set a single field each. create is a static equivalent of the constructor.
 */
package de.quavera.dravelio.view.signup;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.UserInputHelper;

import javax.inject.Provider;

public final class SignUpPresenter_MembersInjector implements MembersInjector<SignUpPresenter> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<LinkFetcher> linkFetcherProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<UserInputHelper> mUserInputHelperProvider;

  public SignUpPresenter_MembersInjector(
      Provider<UserManager> userManagerProvider,
      Provider<LinkFetcher> linkFetcherProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<UserInputHelper> mUserInputHelperProvider) {
    this.userManagerProvider = userManagerProvider;
    this.linkFetcherProvider = linkFetcherProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mUserInputHelperProvider = mUserInputHelperProvider;
  }

  public static MembersInjector<SignUpPresenter> create(
      Provider<UserManager> userManagerProvider,
      Provider<LinkFetcher> linkFetcherProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<UserInputHelper> mUserInputHelperProvider) {
    return new SignUpPresenter_MembersInjector(
        userManagerProvider,
        linkFetcherProvider,
        mConnectionProvider,
        mUserInputHelperProvider);
  }

  @Override
  public void injectMembers(SignUpPresenter instance) {
    // Rejects null up front with a clear message instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a shared or a fresh object depends on how each provider is scoped.
    instance.userManager = userManagerProvider.get();
    instance.linkFetcher = linkFetcherProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mUserInputHelper = mUserInputHelperProvider.get();
  }

  /**
   * The static setters take the instance without a null check, unlike injectMembers.
   */
  public static void injectUserManager(
      SignUpPresenter instance, Provider<UserManager> userManagerProvider) {
    instance.userManager = userManagerProvider.get();
  }

  public static void injectLinkFetcher(
      SignUpPresenter instance, Provider<LinkFetcher> linkFetcherProvider) {
    instance.linkFetcher = linkFetcherProvider.get();
  }

  public static void injectMConnection(
      SignUpPresenter instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMUserInputHelper(
      SignUpPresenter instance, Provider<UserInputHelper> mUserInputHelperProvider) {
    instance.mUserInputHelper = mUserInputHelperProvider.get();
  }
}
