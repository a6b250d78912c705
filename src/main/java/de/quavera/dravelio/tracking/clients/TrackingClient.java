package de.quavera.dravelio.tracking.clients;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import de.quavera.dravelio.control.ApplicationContract;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelTrackingClient;
import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.SuperParameter;

import java.util.Map;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;

/**
 * One analytics service the trackers send their events to.
 */
public interface TrackingClient {

    void fire(Event e, Map<Parameter, Object> param);

    void setSuperProperty(SuperParameter param, Object value);

    /**
     * Makes each client and has the SDK subcomponent give it its SDK object.
     */
    @Module
    class TrackingClientModule {

        @Provides
        @Named("mixpanel")
        TrackingClient provideMixpanelTrackingClient(Application app) {
            MixpanelTrackingClient client = new MixpanelTrackingClient();
            sdkComponent(app).inject(client);
            return client;
        }

        @Provides
        @Named("appsflyer")
        TrackingClient provideAppsFlyerTrackingClient(Application app) {
            AppsFlyerTrackingClient client = new AppsFlyerTrackingClient();
            sdkComponent(app).inject(client);
            return client;
        }

        @Provides
        @Named("firebase")
        TrackingClient provideFirebaseTrackingClient(Application app) {
            FirebaseTrackingClient client = new FirebaseTrackingClient();
            sdkComponent(app).inject(client);
            return client;
        }

        private static TrackingSDKSubComponent sdkComponent(Application app) {
            return ((ApplicationContract.DraveLioApplication) app).getAppComponent().newTrackingSDKSubComponent();
        }
    }

    @Module
    class TrackingSDKModule {

        private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

        @Provides
        AppsFlyerLib provideAppsFlyer() {
            return AppsFlyerLib.getInstance();
        }

        @Provides
        MixpanelAPI provideMixpanel(Context context) {
            return MixpanelAPI.getInstance(context, MIXPANEL_TOKEN, false);
        }

        @Provides
        FirebaseAnalytics provideFirebase(Context context) {
            return FirebaseAnalytics.getInstance(context);
        }

        @Provides
        AppsFlyerProperties provideProperties() {
            return AppsFlyerProperties.getInstance();
        }
    }

    @Subcomponent(modules = TrackingSDKModule.class)
    interface TrackingSDKSubComponent {

        void inject(AppsFlyerTrackingClient client);

        void inject(MixpanelTrackingClient client);

        void inject(FirebaseTrackingClient client);
    }
}
