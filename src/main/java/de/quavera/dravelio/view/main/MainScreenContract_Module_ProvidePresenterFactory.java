/*
 * Supplies MainScreenContract.Presenter to the Dagger graph. get() routes through provideInstance
 * to the proxy, which calls the module's providePresenter and throws a NullPointerException with
 * the given message if that method returns null. Because providePresenter constructs a
 * MainPresenter and nothing is cached here, every get() yields a new presenter.
 */
package de.quavera.dravelio.view.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenContract_Module_ProvidePresenterFactory implements Factory<MainScreenContract.Presenter> {
    private final MainScreenContract.Module module;

    public MainScreenContract_Module_ProvidePresenterFactory(MainScreenContract.Module module) {
        this.module = module;
    }

    @Override
    public MainScreenContract.Presenter get() {
        return provideInstance(this.module);
    }

    public static MainScreenContract.Presenter provideInstance(MainScreenContract.Module module) {
        return proxyProvidePresenter(module);
    }

    public static MainScreenContract_Module_ProvidePresenterFactory create(MainScreenContract.Module module) {
        return new MainScreenContract_Module_ProvidePresenterFactory(module);
    }

    public static MainScreenContract.Presenter proxyProvidePresenter(MainScreenContract.Module instance) {
        return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
