/*
 * Records the purchase funnel (upgrade click, purchase screen opened, purchase attempt, success,
 * failure, recover success and recover failure). Each method builds an Event plus a
 * Parameter-keyed map and passes both to fire, which forwards them to the Firebase-named and
 * Mixpanel-named clients. The three TrackingClient fields and the Context are set by member
 * injection, so every method assumes injection has already run. The AppsFlyer-named client gets no
 * events; it is only cast to AppsFlyerTrackingClient to answer the two ID queries.
 */
package de.quavera.dravelio.tracking;

import android.content.Context;

import de.quavera.dravelio.tracking.clients.AppsFlyerTrackingClient;
import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.Screen;
import de.quavera.dravelio.tracking.model.Type;
import de.quavera.dravelio.tracking.model.View;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Simple wrapper class to fire conversion and business events/parameters to firebase and mixpanel
 */
public class ConversionTracker implements InAppPurchaseContract.Tracker {

    private static final String TAG = ConnectionTracker.class.getSimpleName();

    @Inject
    @Named("mixpanel")
    TrackingClient mMixpanelTrackingClient;

    @Inject
    @Named("firebase")
    TrackingClient mFirebaseTrackingClient;

    /**
     * Read only by getAppsFlyerUID and getAdvertiserId, which both cast it, so the bound
     * "appsflyer" client must be an AppsFlyerTrackingClient or those calls throw
     * ClassCastException.
     */
    @Inject
    @Named("appsflyer")
    TrackingClient mAppsFlyerTrackingClient;

    @Inject
    Context mContext;


    @Override
    public void trackUpgradeButtonClicked(final ConversionSource source) {
        // The map is an anonymous HashMap subclass whose initializer block runs the puts,
        // capturing the final parameter.
        fire(Event.CLICK, new HashMap<Parameter, Object>() {{
            put(Parameter.VIEW, View.UPGRADE);
            // A null source leaves the SOURCE key out entirely rather than storing null, so the
            // clients see only VIEW.
            if (source != null) put(Parameter.SOURCE, source);
        }});
    }

    @Override
    public void trackPurchaseScreenShown(final ConversionSource conversionPoint) {
        fire(Event.OPEN, new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.PURCHASE);
            put(Parameter.SCREEN, Screen.UPGRADE);
            if (conversionPoint != null) put(Parameter.SOURCE, conversionPoint);

        }});
    }

    @Override
    public void trackPurchaseStarted(final ConversionSource conversionPoint) {
        fire(Event.ATTEMPT, new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.PURCHASE);
            if (conversionPoint != null) put(Parameter.SOURCE, conversionPoint);

        }});
    }

    @Override
    public void trackPurchaseCompletedSuccessfully(final ConversionSource conversionPoint) {
        fire(Event.SUCCESS, new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.PURCHASE);
            if (conversionPoint != null) put(Parameter.SOURCE, conversionPoint);
        }});
    }

    @Override
    public void trackPurchaseAborted(final InAppPurchaseContract.PurchaseFailReason reason) {
        fire(Event.FAIL, new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.PURCHASE);
            // The reason is put without a check, so a null reason becomes a REASON entry whose
            // value is null.
            put(Parameter.REASON, reason);
        }});
    }

    @Override
    public void trackPurchaseRecoverSuccess() {
        fire(Event.SUCCESS, new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.RECOVER);
        }});
    }

    @Override
    public void trackPurchaseRecoverFailed(final InAppPurchaseContract.PurchaseFailReason reason) {
        fire(Event.FAIL, new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.RECOVER);
            put(Parameter.REASON, reason);
        }});
    }

    @Override
    public String getAppsFlyerUID() {
        // The Context injected into mContext is what the AppsFlyer library receives for the UID
        // lookup.
        return ((AppsFlyerTrackingClient) mAppsFlyerTrackingClient).getAppsFlyer().getAppsFlyerUID(mContext);
    }

    @Override
    public String getAdvertiserId() {
        return ((AppsFlyerTrackingClient) mAppsFlyerTrackingClient).getAppsFlyerProperties().getString("advertiserId");
    }


    /**
     * Firebase is called before Mixpanel, and both receive the same map instance; if the Firebase
     * call throws, Mixpanel is not reached.
     */
    private void fire(Event event, Map<Parameter, Object> params) {
        mFirebaseTrackingClient.fire(event, params);
        mMixpanelTrackingClient.fire(event, params);
    }

    /**
     * These package-private getters expose the injected clients unchanged, which is null before
     * injection.
     */
    TrackingClient getMixpanelClient() {
        return mMixpanelTrackingClient;
    }

    TrackingClient getFirebaseClient() {
        return mFirebaseTrackingClient;
    }

    TrackingClient getAppsflyerClient() {
        return mAppsFlyerTrackingClient;
    }

}
