/*
 * Assigns the fragment's presenter field from a provider. Each injectMembers call fetches a
 * presenter from the provider and writes it straight into the package-visible mPresenter field.
 * The static injectMPresenter performs the same assignment with a caller-supplied presenter,
 * without using a provider.
 */
package de.quavera.dravelio.view.recover_change_password;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecoverChangePasswordFragment_MembersInjector implements MembersInjector<RecoverChangePasswordFragment> {
  private final Provider<RecoverChangePasswordScreen.Presenter> mPresenterProvider;

  public RecoverChangePasswordFragment_MembersInjector(
      Provider<RecoverChangePasswordScreen.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RecoverChangePasswordFragment> create(
      Provider<RecoverChangePasswordScreen.Presenter> mPresenterProvider) {
    return new RecoverChangePasswordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RecoverChangePasswordFragment instance) {
    // Calls the provider once per injection. Whether that returns a shared presenter depends on
    // the provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(
      RecoverChangePasswordFragment instance,
      RecoverChangePasswordScreen.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
