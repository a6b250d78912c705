/*
 * Declares the targets that receive clients bound in TrackingClient.TrackingClientModule, with one
 * inject method for each tracker or manager class.
 */
package de.quavera.dravelio.tracking;

import dagger.Subcomponent;

import de.quavera.dravelio.tracking.clients.TrackingClient;

@Subcomponent(modules = {TrackingClient.TrackingClientModule.class})
public interface TrackingSubComponent {

    void inject(AppTracker tracker);
    void inject(ConnectionTracker tracker);
    void inject(ConversionTracker tracker);
    void inject(SuperParameterManager manager);
    void inject(UITracker uiTracker);
}
