/*
 * Sends app-level analytics events, each a map of Parameter keys to values, to injected tracking
 * clients for Mixpanel, Firebase and AppsFlyer. All fields are filled by injection, which must
 * happen before init. init registers an AppsFlyer conversion listener that may later fire the
 * install event. The repositories hold the once-only flags for install and onboarding and the
 * stored campaign and media source, so those two events are not repeated while the stored flags
 * stay set.
 */
package de.quavera.dravelio.tracking;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.clients.AppsFlyerTrackingClient;
import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.Screen;
import de.quavera.dravelio.tracking.model.ServiceError;
import de.quavera.dravelio.tracking.model.Type;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class AppTracker implements ApplicationContract.Tracker {

    private static final String TAG = "AppTracker";

    @Inject
    @Named("mixpanel")
    TrackingClient mMixpanelClient;

    @Inject
    @Named("appsflyer")
    TrackingClient mAppsFlyerClient;

    @Inject
    @Named("firebase")
    TrackingClient mFirebaseClient;

    @Inject
    TrackingRepository mTrackingStore;

    @Inject
    AppInternalsRepository mAppInternalsStore;

    @Inject
    Application mApp;

    /**
     * Listener handed to AppsFlyer in setupAppsFlyer; only install conversion data leads to an
     * event, and the failure and attribution callbacks do nothing.
     */
    private AppsFlyerConversionListener mAppsFlyerListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            // Install is tracked only if the internals store does not report it as already sent.
            if (!mAppInternalsStore.isApplicationInstalledAlreadySend()) {
                trackApplicationInstalled(conversionData);
            }
        }

        @Override
        public void onInstallConversionFailure(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
    };

    public void init() {
        setupAppsFlyer();
    }

    private void setupAppsFlyer() {
        // The cast requires the client bound as "appsflyer" to be an AppsFlyerTrackingClient;
        // otherwise a ClassCastException is thrown.
        AppsFlyerLib appsFlyer = ((AppsFlyerTrackingClient)mAppsFlyerClient).getAppsFlyer();

        appsFlyer.startTracking(mApp, "YOUR_APPSFLYER_DEV_KEY");

        appsFlyer.setCollectAndroidID(true);

        appsFlyer.registerConversionListener(mApp, mAppsFlyerListener);
    }

    public void trackApplicationLaunched() {
        final Event startApp = Event.OPEN;
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.SCREEN, Screen.APP);
        }};

        // The launch event goes to Mixpanel and Firebase but not to AppsFlyer.
        mMixpanelClient.fire(startApp, parameters);
        mFirebaseClient.fire(startApp, parameters);
    }

    public void trackApplicationInstalled(final Map<String, String> conversionData) {
        final Event startApp = Event.INSTALL;

        // Missing keys give null, which is stored as is. The values are written to the store first
        // and then read back for the parameters, so the event carries what the store returns.
        mTrackingStore.setCampaign(conversionData.get("campaign"));
        mTrackingStore.setMediaSource(conversionData.get("media_source"));
        // Marked installed before the event fires; the install event itself is sent only to
        // Mixpanel.
        mAppInternalsStore.setApplicationInstalled(true);

        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.SCREEN, Screen.APP);
            put(Parameter.SOURCE, mTrackingStore.getMediaSource());
            put(Parameter.CAMPAIGN, mTrackingStore.getCampaign());
        }};

        mMixpanelClient.fire(startApp, parameters);
    }

    public void trackOnBoardingFinished() {
        // The flag is set only after both clients have fired, so the onboarding event goes out at
        // most once while the stored flag holds; later calls only log at debug level.
        if (!mAppInternalsStore.hasSendOnboardingFinished()) {
            final Event startApp = Event.SUCCESS;
            final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
                put(Parameter.TYPE, Type.ONBOARDING);
            }};

            mFirebaseClient.fire(startApp, parameters);
            mMixpanelClient.fire(startApp, parameters);
            mAppInternalsStore.setHasSendOnboardingFinished(true);
        } else {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "Onboarding finished already sent");
        }
    }

    public void trackBackendFailure(final ServiceError reason) {
        final Event startApp = Event.FAIL;
        final Map<Parameter, Object> parameters = new HashMap<Parameter, Object>() {{
            put(Parameter.TYPE, Type.SERVICE);
            put(Parameter.REASON, reason);
        }};

        mFirebaseClient.fire(startApp, parameters);
        mMixpanelClient.fire(startApp, parameters);
    }

    TrackingClient getMixpanelClient() {
        return mMixpanelClient;
    }

    TrackingClient getFirebaseClient() {
        return mFirebaseClient;
    }

    TrackingClient getAppsFlyerClient() {
        return mAppsFlyerClient;
    }

}
