package de.quavera.dravelio.tracking.clients;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.SuperParameter;

import java.util.Map;

import javax.inject.Inject;

/**
 * AppsFlyer serves attribution only: the trackers read its id and properties from here and send
 * it no events, and it has no super properties.
 */
public class AppsFlyerTrackingClient implements TrackingClient {

    @Inject
    AppsFlyerLib mAppsFlyer;

    public AppsFlyerTrackingClient() {

    }

    @Override
    public void fire(Event e, Map<Parameter, Object> param) {
    }

    @Override
    public void setSuperProperty(SuperParameter param, Object value) {
    }

    public AppsFlyerLib getAppsFlyer() {
        return mAppsFlyer;
    }

    public AppsFlyerProperties getAppsFlyerProperties() {
        return AppsFlyerProperties.getInstance();
    }
}
