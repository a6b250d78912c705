/*
 * Adapts the module's presenter method to Dagger's Factory interface, so a component can ask for a
 * LocationControlContract.Presenter on demand. get() rejects a null result with an exception.
 * proxyPresenter calls the module directly, without that check.
 */
package de.quavera.dravelio.view.main.home.control.location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationControlContract_Module_PresenterFactory
        implements Factory<LocationControlContract.Presenter> {
    private final LocationControlContract.Module module;

    public LocationControlContract_Module_PresenterFactory(LocationControlContract.Module module) {
        this.module = module;
    }

    @Override
    public LocationControlContract.Presenter get() {
        // Each call runs module.presenter(), which builds a new presenter, so two get() calls
        // return two different instances.
        return Preconditions.checkNotNull(module.presenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocationControlContract.Presenter> create(LocationControlContract.Module module) {
        return new LocationControlContract_Module_PresenterFactory(module);
    }

    public static LocationControlContract.Presenter proxyPresenter(LocationControlContract.Module instance) {
        return instance.presenter();
    }
}
