/*
 * Dagger MembersInjector for RecoverWithMailFragment. injectMembers takes one instance from each
 * provider and writes it into the fragment's package-visible mPresenter and mDialogs fields. The
 * static inject methods set a single field directly, without a provider.
 */
package de.quavera.dravelio.view.recover_with_mail;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.DialogHelper;

import javax.inject.Provider;

public final class RecoverWithMailFragment_MembersInjector implements MembersInjector<RecoverWithMailFragment> {
  private final Provider<RecoverWithMailScreen.Presenter> mPresenterProvider;

  private final Provider<DialogHelper> mDialogsProvider;

  public RecoverWithMailFragment_MembersInjector(
      Provider<RecoverWithMailScreen.Presenter> mPresenterProvider,
      Provider<DialogHelper> mDialogsProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mDialogsProvider = mDialogsProvider;
  }

  public static MembersInjector<RecoverWithMailFragment> create(
      Provider<RecoverWithMailScreen.Presenter> mPresenterProvider,
      Provider<DialogHelper> mDialogsProvider) {
    return new RecoverWithMailFragment_MembersInjector(mPresenterProvider, mDialogsProvider);
  }

  @Override
  public void injectMembers(RecoverWithMailFragment instance) {
    // Each call asks the provider again, so whether fragments share a presenter depends on how
    // that provider is scoped.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMDialogs(instance, mDialogsProvider.get());
  }

  public static void injectMPresenter(RecoverWithMailFragment instance,
      RecoverWithMailScreen.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMDialogs(RecoverWithMailFragment instance, DialogHelper mDialogs) {
    instance.mDialogs = mDialogs;
  }
}
