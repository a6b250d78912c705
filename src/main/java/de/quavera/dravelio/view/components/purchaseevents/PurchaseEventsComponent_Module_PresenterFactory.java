/*
 * Supplies PurchaseEventsComponent's Presenter to Dagger by calling the Module's presenter method
 * and rejecting a null result.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PurchaseEventsComponent_Module_PresenterFactory implements Factory<PurchaseEventsComponent.Presenter> {
    private final PurchaseEventsComponent.Module module;

    public PurchaseEventsComponent_Module_PresenterFactory(PurchaseEventsComponent.Module module) {
        this.module = module;
    }

    /**
     * Static path that lets a caller holding a Module run its presenter method without building a
     * factory.
     */
    public static PurchaseEventsComponent.Presenter proxyPresenter(PurchaseEventsComponent.Module instance) {
        return instance.presenter();
    }

    @Override
    public PurchaseEventsComponent.Presenter get() {
        // Each call asks the module again, and this class caches nothing; a null result throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(proxyPresenter(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PurchaseEventsComponent.Presenter> create(PurchaseEventsComponent.Module module) {
        return new PurchaseEventsComponent_Module_PresenterFactory(module);
    }
}
