/*
 * Fills the login fragment's mPresenter field from a Provider, either through injectMembers on an
 * injector instance or through the static injectMPresenter helper. The field must be visible to
 * this package for the direct assignment to compile.
 */
package de.quavera.dravelio.view.main.home.control.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginControlFragment_MembersInjector
        implements MembersInjector<LoginControlFragment> {
    private final Provider<LoginControlContract.Presenter> mPresenterProvider;

    public LoginControlFragment_MembersInjector(
            Provider<LoginControlContract.Presenter> mPresenterProvider) {

        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<LoginControlFragment> create(
            Provider<LoginControlContract.Presenter> mPresenterProvider) {
        return new LoginControlFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(LoginControlFragment instance) {
        // A null fragment throws NullPointerException before the provider is used, so no presenter
        // is built for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls the provider again, so injecting the same fragment twice replaces
        // its presenter.
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMPresenter(
            LoginControlFragment instance,
            Provider<LoginControlContract.Presenter> mPresenterProvider) {
        // This skips the null guard, so a null instance throws when the field is written.
        instance.mPresenter = mPresenterProvider.get();
    }
}
