/*
 * Adapts the login module's presenter method to Dagger's Factory interface. get() adds a non-null
 * check on the result. The static proxyPresenter calls the module directly, without that check.
 */
package de.quavera.dravelio.view.main.home.control.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginControlContract_Module_PresenterFactory
        implements Factory<LoginControlContract.Presenter> {
    private final LoginControlContract.Module module;

    public LoginControlContract_Module_PresenterFactory(LoginControlContract.Module module) {
        this.module = module;
    }

    @Override
    public LoginControlContract.Presenter get() {
        // Each call builds a new LoginControlPresenter through the module, so repeated get() calls
        // never share an instance.
        return Preconditions.checkNotNull(module.presenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginControlContract.Presenter> create(LoginControlContract.Module module) {
        return new LoginControlContract_Module_PresenterFactory(module);
    }

    public static LoginControlContract.Presenter proxyPresenter(LoginControlContract.Module instance) {
        return instance.presenter();
    }
}
