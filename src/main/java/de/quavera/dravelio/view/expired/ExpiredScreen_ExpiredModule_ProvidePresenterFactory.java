/*
 * Supplies ExpiredScreen.Presenter from an ExpiredModule. get() calls providePresenter on every
 * request and throws NullPointerException with the given message if it returns null. create wraps
 * a module in a new factory. proxyProvidePresenter calls the module method directly without the
 * null check.
 */
package de.quavera.dravelio.view.expired;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExpiredScreen_ExpiredModule_ProvidePresenterFactory
        implements Factory<ExpiredScreen.Presenter> {

    private final ExpiredScreen.ExpiredModule module;

    public ExpiredScreen_ExpiredModule_ProvidePresenterFactory(ExpiredScreen.ExpiredModule module) {
        this.module = module;
    }

    @Override
    public ExpiredScreen.Presenter get() {
        // The check enforces that a provider method not marked @Nullable never yields null.
        return Preconditions.checkNotNull(
                module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExpiredScreen.Presenter> create(ExpiredScreen.ExpiredModule module) {
        return new ExpiredScreen_ExpiredModule_ProvidePresenterFactory(module);
    }

    /** Proxies {@link ExpiredScreen.ExpiredModule#providePresenter()}. */
    public static ExpiredScreen.Presenter proxyProvidePresenter(ExpiredScreen.ExpiredModule instance) {
        // Each call reaches providePresenter, so each one returns a new presenter.
        return instance.providePresenter();
    }
}
