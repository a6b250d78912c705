package de.quavera.dravelio.tracking.clients;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.SuperParameter;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Logs events to Firebase Analytics under their lower-case names, each parameter as text; super
 * properties become user properties.
 */
public class FirebaseTrackingClient implements TrackingClient {

    @Inject
    FirebaseAnalytics mFirebase;

    public FirebaseTrackingClient() {

    }

    @Override
    public void fire(Event e, Map<Parameter, Object> param) {
        Bundle bundle = new Bundle();
        if (param != null) {
            for (Map.Entry<Parameter, Object> entry : param.entrySet()) {
                bundle.putString(entry.getKey().name().toLowerCase(Locale.US), String.valueOf(entry.getValue()));
            }
        }
        mFirebase.logEvent(e.name().toLowerCase(Locale.US), bundle);
    }

    @Override
    public void setSuperProperty(SuperParameter param, Object value) {
        mFirebase.setUserProperty(param.name().toLowerCase(Locale.US), String.valueOf(value));
    }
}
