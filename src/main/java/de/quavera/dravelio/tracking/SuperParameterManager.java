/*
 * Sends a super parameter and its value to each client in a list that is rebuilt on every call and
 * holds only the Mixpanel-named client, calling setSuperProperty once per set.
 */
package de.quavera.dravelio.tracking;

import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.tracking.model.SuperParameter;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

public class SuperParameterManager {

    @Inject
    @Named("mixpanel")
    TrackingClient mMixpanelClient;

    @Inject
    @Named("appsflyer")
    TrackingClient mAppsFlyerClient;

    @Inject
    @Named("firebase")
    TrackingClient mFirebaseTrackingClient;

    public void set(SuperParameter superParameter, Object value) {
       // A null mMixpanelClient, as before injection, still enters the list and then fails at
       // setSuperProperty.
       for ( TrackingClient client : new ArrayList<TrackingClient>() {{
           add(mMixpanelClient);
       }} ) {
           client.setSuperProperty(superParameter, value);
       }
    }
}
