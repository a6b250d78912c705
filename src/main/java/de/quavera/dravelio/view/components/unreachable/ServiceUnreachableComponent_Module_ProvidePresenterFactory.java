/*
 * Supplies presenters by delegating to the module's providePresenter method. get rejects a null
 * result with a NullPointerException carrying the message shown, while the static proxy returns
 * the module's result without that check. create is only a shorthand for the constructor.
 */
package de.quavera.dravelio.view.components.unreachable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceUnreachableComponent_Module_ProvidePresenterFactory
        implements Factory<ServiceUnreachableComponent.Presenter> {
    private final ServiceUnreachableComponent.Module module;

    public ServiceUnreachableComponent_Module_ProvidePresenterFactory(
            ServiceUnreachableComponent.Module module) {
        this.module = module;
    }

    @Override
    public ServiceUnreachableComponent.Presenter get() {
        // Each call runs providePresenter again, so every get returns a new
        // ServiceUnreachablePresenter instead of a shared one.
        return Preconditions.checkNotNull(
                module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ServiceUnreachableComponent.Presenter> create(
            ServiceUnreachableComponent.Module module) {
        return new ServiceUnreachableComponent_Module_ProvidePresenterFactory(module);
    }

    /** Proxies {@link ServiceUnreachableComponent.Module#providePresenter()}. */
    public static ServiceUnreachableComponent.Presenter proxyProvidePresenter(
            ServiceUnreachableComponent.Module instance) {
        return instance.providePresenter();
    }
}
