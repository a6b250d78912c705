/*
 * Adapts the smart location module's presenter method to Dagger's Factory interface. get() rejects
 * a null result from the module. The static proxyPresenter returns whatever the module builds,
 * without that check.
 */
package de.quavera.dravelio.view.main.home.control.smart_location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SmartLocationControlContract_Module_PresenterFactory
        implements Factory<SmartLocationControlContract.Presenter> {
    private final SmartLocationControlContract.Module module;

    public SmartLocationControlContract_Module_PresenterFactory(
            SmartLocationControlContract.Module module) {
        this.module = module;
    }

    @Override
    public SmartLocationControlContract.Presenter get() {
        // Each call runs module.presenter() again, so every get() yields a separate
        // SmartLocationControlPresenter.
        return Preconditions.checkNotNull(module.presenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SmartLocationControlContract.Presenter> create(
            SmartLocationControlContract.Module module) {
        return new SmartLocationControlContract_Module_PresenterFactory(module);
    }

    public static SmartLocationControlContract.Presenter proxyPresenter(
            SmartLocationControlContract.Module instance) {
        return instance.presenter();
    }
}
