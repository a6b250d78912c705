/*
 * Reports the life cycle of VPN connections to the injected Firebase and Mixpanel clients.
 * trackConnectionAttempt stores the source, profile, target type, features and target data of the
 * attempt in the TrackingRepository. Every later event (success, failure, re-establish,
 * termination, drop) reads those five values back and sends them with its own extra parameters.
 * Calls therefore depend on order: an event fired before any attempt, or after a newer attempt,
 * carries whatever the store holds at that moment. Each event is fired to Firebase first, then
 * Mixpanel, with one shared parameter map.
 */
package de.quavera.dravelio.tracking;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.tracking.model.ConnectionFailReason;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.Type;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.data.Protocol;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class ConnectionTracker implements VpnConnection.Tracker {

    @Inject
    @Named("mixpanel")
    TrackingClient mMixpanelClient;

    @Inject
    @Named("firebase")
    TrackingClient mFirebaseClient;

    /**
     * Holds the last attempt's details between calls, so the later connection events need no
     * arguments for them.
     */
    @Inject
    TrackingRepository mTrackingStore;

    public void trackConnectionAttempt(final CgProfile profile,
                                       final ConnectionSource source,
                                       final VpnConnection.ConnectionTargetType target,
                                       final CgApiFeature.Feature[] features,
                                       final Object targetData) {

        // Each attempt overwrites the stored details of the previous one before its event is
        // built, so the later events describe the most recent attempt.
        mTrackingStore.setLastConnectionSource(source);
        mTrackingStore.setLastConnectionProfile(profile);
        mTrackingStore.setLastConnectionTargetType(target);
        mTrackingStore.setLastConnectionFeatures(features);
        mTrackingStore.setLastConnectionTargetData(targetData);

        final Event startApp = Event.ATTEMPT;
        // The anonymous HashMap subclass fills itself in an instance initializer. The same map
        // instance is passed to both clients. Null arguments become null values, which HashMap
        // permits.
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.CONNECTION);
            put(Parameter.SOURCE, source);
            put(Parameter.TARGET_TYPE, target);
            put(Parameter.TARGET_DATA, targetData);
            put(Parameter.PROFILE, profile);
            // The features array is put into the map as a single array object, not as separate
            // entries.
            put(Parameter.FEATURES, features);
        }};

        mFirebaseClient.fire(startApp, parameters);
        mMixpanelClient.fire(startApp, parameters);
    }

    /**
     * Takes only what is known when the connection comes up, the protocol and retry count;
     * everything else comes from the store.
     */
    public void trackConnectionEstablished(final Protocol protocol, final int retries) {
        // Reads back the values stored by the last trackConnectionAttempt call, or whatever the
        // store returns if there was none.
        final ConnectionSource source = mTrackingStore.getLastConnectionSource();
        final CgProfile profile = mTrackingStore.getLastConnectionProfile();
        final VpnConnection.ConnectionTargetType target = mTrackingStore.getLastConnectionTargetType();
        final CgApiFeature.Feature[] features = mTrackingStore.getLastConnectionFeatures();
        final Object targetData = mTrackingStore.getLastConnectionTargetData();

        final Event startApp = Event.SUCCESS;
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.CONNECTION);
            put(Parameter.PROFILE, profile);
            put(Parameter.SOURCE, source);
            put(Parameter.TARGET_TYPE, target);
            put(Parameter.TARGET_DATA, targetData);
            // retries is boxed to an Integer here and in the failure event, but to a Long in the
            // re-establish and drop events, so consumers see different value types under RETRY.
            put(Parameter.RETRY, retries);
            put(Parameter.FEATURES, features);
            // Protocol is sent only with the success event.
            put(Parameter.PROTOCOL, protocol);
        }};

        mFirebaseClient.fire(startApp, parameters);
        mMixpanelClient.fire(startApp, parameters);
    }

    public void trackConnectionFailed(final ConnectionFailReason reason,
                                      final int retries) {
        final ConnectionSource source = mTrackingStore.getLastConnectionSource();
        final CgProfile profile = mTrackingStore.getLastConnectionProfile();
        final VpnConnection.ConnectionTargetType target = mTrackingStore.getLastConnectionTargetType();
        final CgApiFeature.Feature[] features = mTrackingStore.getLastConnectionFeatures();
        final Object targetData = mTrackingStore.getLastConnectionTargetData();

        final Event startApp = Event.FAIL;
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.CONNECTION);
            put(Parameter.PROFILE, profile);
            put(Parameter.SOURCE, source);
            put(Parameter.TARGET_TYPE, target);
            put(Parameter.TARGET_DATA, targetData);
            put(Parameter.RETRY, retries);
            put(Parameter.FEATURES, features);
            // Within this class, only the failure event carries a ConnectionFailReason under
            // REASON.
            put(Parameter.REASON, reason);
        }};

        mFirebaseClient.fire(startApp, parameters);
        mMixpanelClient.fire(startApp, parameters);
    }

    public void trackConnectionAutoReestablished(final long retries) {
        final ConnectionSource source = mTrackingStore.getLastConnectionSource();
        final CgProfile profile = mTrackingStore.getLastConnectionProfile();
        final VpnConnection.ConnectionTargetType target = mTrackingStore.getLastConnectionTargetType();
        final CgApiFeature.Feature[] features = mTrackingStore.getLastConnectionFeatures();
        final Object targetData = mTrackingStore.getLastConnectionTargetData();

        final Event startApp = Event.REESTABLISH;
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.CONNECTION);
            put(Parameter.PROFILE, profile);
            put(Parameter.SOURCE, source);
            put(Parameter.TARGET_TYPE, target);
            put(Parameter.TARGET_DATA, targetData);
            put(Parameter.RETRY, retries);
            put(Parameter.FEATURES, features);
        }};

        mFirebaseClient.fire(startApp, parameters);
        mMixpanelClient.fire(startApp, parameters);
    }

    public void trackConnectionTerminated() {
        final ConnectionSource source = mTrackingStore.getLastConnectionSource();
        final CgProfile profile = mTrackingStore.getLastConnectionProfile();
        final VpnConnection.ConnectionTargetType target = mTrackingStore.getLastConnectionTargetType();
        final CgApiFeature.Feature[] features = mTrackingStore.getLastConnectionFeatures();
        final Object targetData = mTrackingStore.getLastConnectionTargetData();

        // Termination sends no RETRY value; its map holds TYPE and the five stored values only.
        final Event startApp = Event.TERMINATE;
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.CONNECTION);
            put(Parameter.PROFILE, profile);
            put(Parameter.TARGET_TYPE, target);
            put(Parameter.TARGET_DATA, targetData);
            put(Parameter.SOURCE, source);
            put(Parameter.FEATURES, features);
        }};

        mFirebaseClient.fire(startApp, parameters);
        mMixpanelClient.fire(startApp, parameters);
    }

    public void trackConnectionDropped(final long retries) {
        final ConnectionSource source = mTrackingStore.getLastConnectionSource();
        final CgProfile profile = mTrackingStore.getLastConnectionProfile();
        final VpnConnection.ConnectionTargetType target = mTrackingStore.getLastConnectionTargetType();
        final CgApiFeature.Feature[] features = mTrackingStore.getLastConnectionFeatures();
        final Object targetData = mTrackingStore.getLastConnectionTargetData();

        // Sends the same parameters as the re-establish event and differs only in the DROP event.
        final Event startApp = Event.DROP;
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.CONNECTION);
            put(Parameter.PROFILE, profile);
            put(Parameter.SOURCE, source);
            put(Parameter.TARGET_TYPE, target);
            put(Parameter.TARGET_DATA, targetData);
            put(Parameter.RETRY, retries);
            put(Parameter.FEATURES, features);
        }};

        mFirebaseClient.fire(startApp, parameters);
        mMixpanelClient.fire(startApp, parameters);
    }

    /**
     * Package-private getters give same-package code access to the injected clients.
     */
    TrackingClient getMixpanelClient() {
        return mMixpanelClient;
    }

    TrackingClient getFirebaseClient() {
        return mFirebaseClient;
    }

}
