/*
 * Fills the presenter's four dependencies from providers: the user manager, the connectivity
 * helper, the input helper and the logger. injectMembers fetches each dependency once, in that
 * order, and hands it to a static setter. The setter writes the value straight into the matching
 * package-visible presenter field. Those static setters can also be called on their own to assign
 * a single dependency without a provider. The constructor and create take the providers in the
 * same fixed order, so swapping arguments of the same type would silently misassign nothing only
 * because every provider type differs. Call order matters only if a provider has side effects.
 */
package de.quavera.dravelio.view.recover_change_password;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.UserInputHelper;

import javax.inject.Provider;

public final class RecoverChangePasswordPresenter_MembersInjector implements MembersInjector<RecoverChangePasswordPresenter> {
  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<UserInputHelper> mUserInputHelperProvider;

  private final Provider<Logger> loggerProvider;

  public RecoverChangePasswordPresenter_MembersInjector(
      Provider<IUserManager> mUserManagerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<UserInputHelper> mUserInputHelperProvider,
      Provider<Logger> loggerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mUserInputHelperProvider = mUserInputHelperProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<RecoverChangePasswordPresenter> create(
      Provider<IUserManager> mUserManagerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<UserInputHelper> mUserInputHelperProvider,
      Provider<Logger> loggerProvider) {
    return new RecoverChangePasswordPresenter_MembersInjector(
        mUserManagerProvider,
        mConnectionProvider,
        mUserInputHelperProvider,
        loggerProvider);
  }

  @Override
  public void injectMembers(RecoverChangePasswordPresenter instance) {
    // Each dependency comes from a fresh get() call on every injection, so repeated injection may
    // replace earlier instances, depending on each provider's scope.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMConnection(instance, mConnectionProvider.get());
    injectMUserInputHelper(instance, mUserInputHelperProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectMUserManager(
      RecoverChangePasswordPresenter instance, IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMConnection(
      RecoverChangePasswordPresenter instance, InternetHelper mConnection) {
    instance.mConnection = mConnection;
  }

  public static void injectMUserInputHelper(
      RecoverChangePasswordPresenter instance, UserInputHelper mUserInputHelper) {
    instance.mUserInputHelper = mUserInputHelper;
  }

  public static void injectLogger(RecoverChangePasswordPresenter instance, Logger logger) {
    instance.logger = logger;
  }
}
