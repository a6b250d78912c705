/*
 * Reports share clicks and cross-platform clicks as CLICK events. Each method builds a View-keyed
 * parameter map and passes it to track, which sends the same event and map first to the
 * Firebase-named client and then to the Mixpanel-named client.
 */
package de.quavera.dravelio.tracking;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.View;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class UITracker implements de.quavera.dravelio.view.base.UITracker {

    @Inject
    @Named("mixpanel")
    TrackingClient mMixpanelTrackingClient;

    @Inject
    @Named("firebase")
    TrackingClient mFirebaseTrackingClient;

    @Inject
    StatisticsRepository mStatsStore;


    @Override
    public void trackShareClicked() {
        track(Event.CLICK, new HashMap<Parameter, Object>(){{
            put(Parameter.VIEW, View.SHARE);
        }});
    }

    @Override
    public void trackCrossPlatformClicked(final String productName) {
        track(Event.CLICK, new HashMap<Parameter, Object>(){{
            put(Parameter.VIEW, View.CROSS_PLATFORM);
            // productName is stored as given, so a null name becomes an ITEM entry with a null
            // value, because HashMap accepts null values.
            put(Parameter.ITEM, productName);
        }});
    }

    /**
     * Both clients receive the same map instance; an exception from the Firebase client stops the
     * Mixpanel call.
     */
    private void track(Event event, Map<Parameter, Object> params) {
        mFirebaseTrackingClient.fire(event, params);
        mMixpanelTrackingClient.fire(event, params);
    }

    /**
     * These package-private getters return the injected clients as they are, which is null until
     * injection has run.
     */
    TrackingClient getMixpanelClient() {
        return mMixpanelTrackingClient;
    }

    TrackingClient getFirebaseClient() {
        return mFirebaseTrackingClient;
    }
}
