/*
 * Fills the fragment's presenter field from a provider. injectMembers throws NullPointerException
 * for a null fragment, while the static injectMPresenter performs the same assignment without that
 * check. Each call asks the provider for a value with get().
 */
package de.quavera.dravelio.view.expired;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpiredFragment_MembersInjector implements MembersInjector<ExpiredFragment> {

    private final Provider<ExpiredScreen.Presenter> mPresenterProvider;

    public ExpiredFragment_MembersInjector(Provider<ExpiredScreen.Presenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ExpiredFragment> create(Provider<ExpiredScreen.Presenter> mPresenterProvider) {
        return new ExpiredFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ExpiredFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The field is package-private, which lets this class in the same package assign it
        // directly.
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMPresenter(
            ExpiredFragment instance, Provider<ExpiredScreen.Presenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
