/*
 * Dagger MembersInjector for RecoverWithMailPresenter. injectMembers pulls the user manager, input
 * helper and error helper from their providers and assigns them to the presenter's package-visible
 * fields, which onClickSend and onSendFail read. The fragment's onCreate runs this through its
 * subcomponent after casting the presenter to this class.
 */
package de.quavera.dravelio.view.recover_with_mail;

import dagger.MembersInjector;

import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.ErrorHelper;
import de.quavera.dravelio.helper.UserInputHelper;

import javax.inject.Provider;

public final class RecoverWithMailPresenter_MembersInjector implements MembersInjector<RecoverWithMailPresenter> {
  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<UserInputHelper> mUserInputHelperProvider;

  private final Provider<ErrorHelper> mErrorsProvider;

  public RecoverWithMailPresenter_MembersInjector(Provider<IUserManager> mUserManagerProvider,
      Provider<UserInputHelper> mUserInputHelperProvider, Provider<ErrorHelper> mErrorsProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mUserInputHelperProvider = mUserInputHelperProvider;
    this.mErrorsProvider = mErrorsProvider;
  }

  public static MembersInjector<RecoverWithMailPresenter> create(
      Provider<IUserManager> mUserManagerProvider,
      Provider<UserInputHelper> mUserInputHelperProvider, Provider<ErrorHelper> mErrorsProvider) {
    return new RecoverWithMailPresenter_MembersInjector(mUserManagerProvider, mUserInputHelperProvider, mErrorsProvider);
  }

  @Override
  public void injectMembers(RecoverWithMailPresenter instance) {
    // The three fields are independent of each other, so the order of assignment has no effect.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMUserInputHelper(instance, mUserInputHelperProvider.get());
    injectMErrors(instance, mErrorsProvider.get());
  }

  public static void injectMUserManager(RecoverWithMailPresenter instance,
      IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMUserInputHelper(RecoverWithMailPresenter instance,
      UserInputHelper mUserInputHelper) {
    instance.mUserInputHelper = mUserInputHelper;
  }

  /**
   * Sets only the error helper, which the presenter uses to sort send failures into network,
   * not-found and other cases.
   */
  public static void injectMErrors(RecoverWithMailPresenter instance, ErrorHelper mErrors) {
    instance.mErrors = mErrors;
  }
}
