/*
 * Hands Dagger the progress view for the purchase-events component by delegating to the Module's
 * progressView method, with a non-null check on every result.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class PurchaseEventsComponent_Module_ProgressViewFactory implements Factory<ProgressComponent.View> {
    private final PurchaseEventsComponent.Module module;

    public PurchaseEventsComponent_Module_ProgressViewFactory(PurchaseEventsComponent.Module module) {
        this.module = module;
    }

    /**
     * Lets callers invoke the module's progressView method directly, without building a factory
     * instance first.
     */
    public static ProgressComponent.View proxyProgressView(PurchaseEventsComponent.Module instance) {
        return instance.progressView();
    }

    @Override
    public ProgressComponent.View get() {
        // No instance is kept between calls, so every get reaches progressView again; a null
        // return throws a NullPointerException carrying this message.
        return Preconditions.checkNotNull(proxyProgressView(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProgressComponent.View> create(PurchaseEventsComponent.Module module) {
        return new PurchaseEventsComponent_Module_ProgressViewFactory(module);
    }
}
