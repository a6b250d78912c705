/*
 * Turns the app's tracking events, each an Event plus a Parameter-keyed map, into named Mixpanel
 * events with JSON properties. The public fire dispatches on the Event to one handler per kind.
 * Each handler walks the map once, takes the event name from a single selector key (SCREEN, VIEW
 * or TYPE) and passes every other key to addProperty, which turns app enums and API objects into
 * Mixpanel property values with the get* translators. Private fire then identifies the user by an
 * HMAC of the cid, refreshes the people properties and tracks the event. The injected fields must
 * be set before fire or setSuperProperty runs, since the constructor sets nothing.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

import androidx.annotation.NonNull;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;
import dravelio.cgapi.CgApiServer_Light;

import de.quavera.dravelio.helper.InstallationHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.clients.TrackingClient;
import de.quavera.dravelio.tracking.model.ConnectionFailReason;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.tracking.model.Event;
import de.quavera.dravelio.tracking.model.Parameter;
import de.quavera.dravelio.tracking.model.Screen;
import de.quavera.dravelio.tracking.model.ServiceError;
import de.quavera.dravelio.tracking.model.SuperParameter;
import de.quavera.dravelio.tracking.model.Type;
import de.quavera.dravelio.tracking.model.View;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;
import de.quavera.netutils.data.Protocol;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MixpanelTrackingClient implements TrackingClient {

    /**
     * Tag for every FirebaseCrash debug line written here, so this client's output can be
     * filtered.
     */
    private final static String TAG = "MixpanelTracker";

    /**
     * Filled by field injection; until the injector runs, this and the fields below are null and
     * any tracking call fails.
     */
    @Inject MixpanelAPI mpApi;
    @Inject TrackingRepository mTrackStore;
    /**
     * Supplies the cid that getEncryptedCid hashes into the Mixpanel distinct id and people id.
     */
    @Inject AppInternalsRepository mInternals;
    /**
     * Supplies the installer name, written once as a people property.
     */
    @Inject InstallationHelper mInstallationHelper;
    /**
     * Read on every tracked event to push the current hotspot protection flag into people
     * properties.
     */
    @Inject SettingsRepository mSettings;


    public MixpanelTrackingClient() {

    }

    /**
     * Entry point: a null map drops the event without logging. Event values outside the switch are
     * only logged. Example: fire(OPEN, {SCREEN: APP}) goes to handleOpenEvent, which sends the
     * APPLICATION_LAUNCHED name.
     */
    @Override
    public void fire(Event e, Map<Parameter, Object> param) {
        if(param != null) {
            switch (e) {
                case OPEN:
                    handleOpenEvent(param);
                    break;
                case CLICK:
                    handleClickEvent(param);
                    break;
                case ATTEMPT:
                    handleAttemptEvent(param);
                    break;
                case SUCCESS:
                    handleSuccessEvent(param);
                    break;
                case FAIL:
                    handleFailEvent(param);
                    break;
                case DROP:
                    handleDropEvent(param);
                    break;
                case INSTALL:
                    handleInstallEvent(param);
                    break;
                case TERMINATE:
                    handleTerminateEvent(param);
                    break;
                case REESTABLISH:
                    handleReestablishEvent(param);
                    break;
                default:
                    // Logs the event name and parameter keys only, never their values, and sends
                    // nothing to Mixpanel.
                    FirebaseCrash.logcat(Log.DEBUG, TAG, "unhandled event " + e.name() + ":" + param.keySet().toString());
            }
        }
    }

    /*
     * Private methods
     */

    private void fire(@NonNull String event, JSONObject params) {
        // Runs for every outgoing event in this order: log, identify, refresh people properties,
        // track, so each event is tied to the hashed cid. A null params object is logged as "null"
        // and passed on as it is.
        FirebaseCrash.logcat(Log.DEBUG, TAG, "fire " +
                event + ":" + (params != null ? params.toString() : null));
        // getEncryptedCid returns null if the HMAC step throws, so identify can receive null here.
        mpApi.identify(getEncryptedCid());
        setPeopleProperties();
        // Sends the event under the name the handler chose, with the property object the handler
        // built.
        mpApi.track(event, params);
    }

    /**
     * Only SCREEN=APP selects an event here. Other screens leave event null, so nothing is sent
     * even when properties were collected.
     */
    private void handleInstallEvent(@NonNull Map<Parameter, Object> param) {

        JSONObject ev = new JSONObject();

        // Stays null unless the selector key matches a listed value; the null check at the end
        // then drops the whole call.
        String event = null;
        for(Parameter key : param.keySet()) {
            Object value = null;

            // The outer catch leaves the current key out of ev and moves on to the next one, so
            // one bad value never stops the event.
            try {
                value = param.get(key);

                switch(key) {
                    case SCREEN:
                        if(value instanceof Screen) {
                            switch ((Screen) value) {
                                case APP:
                                    event = EventMapping.APPLICATION_INSTALLED.value;
                                    break;
                            }
                        }
                        break;
                    // SOURCE and CAMPAIGN are written straight to general properties and skip
                    // addProperty; a non-String value for either adds nothing.
                    case SOURCE:
                        if(value instanceof String) ev.put(GeneralPropertyMapping.MEDIA_SOURCE.value, (String) value);
                        break;
                    case CAMPAIGN:
                        if(value instanceof String) {
                            try {
                                // Has its own catch, which prints a stack trace, unlike the silent
                                // outer catch.
                                ev.put(GeneralPropertyMapping.CAMPAIGN.value, (String) value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        // Remaining keys take the shared conversion, where unknown parameters or
                        // value types add nothing.
                        addProperty(ev, key, value);
                }

            } catch (JSONException e) {
            }
        }

        if(event != null) {
            // Fires the install event first; the same ev object then goes out again below.
            fire(event, ev);

            // EventMapping.APPLICATION_INSTALLED -> compat
            if(event.equals(EventMapping.APPLICATION_INSTALLED.value)) {
                // A second event with identical properties under the compat name. Each fire call
                // repeats identify and the people-property refresh.
                fire(EventMapping.TUTORIAL_FINISHED_COMPAT.value, ev);
            }
        }
    }

    /**
     * SCREEN=APP selects the launch event and SCREEN=UPGRADE selects the products-showing event.
     * Any other screen, or no SCREEN key, sends nothing.
     */
    private void handleOpenEvent(@NonNull Map<Parameter, Object> param) {

        JSONObject ev = new JSONObject();
        String event = null;

        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch (key) {
                    case SCREEN:
                        if (value instanceof Screen) {
                            switch ((Screen) value) {
                                case APP:
                                    event = EventMapping.APPLICATION_LAUNCHED.value;
                                    break;
                                case UPGRADE:
                                    event = EventMapping.PRODUCTS_SHOWING.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * The selector is VIEW: SHARE and CROSS_PLATFORM each map to their own button-click event.
     * Other views send nothing.
     */
    private void handleClickEvent(@NonNull Map<Parameter, Object> param) {
        JSONObject ev = new JSONObject();
        String event = null;

        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch(key) {
                    case VIEW:
                        if(value instanceof View) {
                            switch((View) value) {
                                case SHARE:
                                    event = EventMapping.SHARE_BUTTON_CLICKED.value;
                                    break;
                                case CROSS_PLATFORM:
                                    event = EventMapping.CROSS_PLATFORM_BUTTON_CLICKED.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * The selector is TYPE: CONNECTION gives a connection attempt and PURCHASE gives a product
     * selection. Other types send nothing.
     */
    private void handleAttemptEvent(@NonNull Map<Parameter, Object> param) {

        JSONObject ev = new JSONObject();
        String event = null;

        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch(key) {
                    case TYPE:
                        if(value instanceof Type) {
                            switch((Type) value) {
                                case CONNECTION:
                                    event = EventMapping.CONNECTION_ATTEMPT.value;
                                    break;
                                case PURCHASE:
                                    event = EventMapping.PRODUCT_SELECTED.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * TYPE picks one of four success events (connection, purchase, recover, onboarding). The other
     * keys become properties through addProperty.
     */
    private void handleSuccessEvent(@NonNull Map<Parameter, Object> param) {

        JSONObject ev = new JSONObject();
        String event = null;

        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch (key) {
                    case TYPE:
                        if (value instanceof Type) {
                            switch ((Type) value) {
                                case CONNECTION:
                                    event = EventMapping.CONNECTION_ESTABLISHED.value;
                                    break;
                                case PURCHASE:
                                    event = EventMapping.PURCHASE_SUCCEEDED.value;
                                    break;
                                case RECOVER:
                                    event = EventMapping.RECOVER_SUCCEEDED.value;
                                    break;
                                case ONBOARDING:
                                    event = EventMapping.ONBOARDING_FINISHED.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * TYPE picks the failure event. CONNECTION has the extra abort check below, and API_REQUEST
     * maps to a service failure.
     */
    private void handleFailEvent(@NonNull Map<Parameter, Object> param) {
        JSONObject ev = new JSONObject();
        String event = null;
        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch(key) {
                    case TYPE:
                        if (value instanceof Type) {
                            switch ((Type) value) {
                                case CONNECTION:
                                    // Set to the plain failure first, so the abort check below
                                    // only needs to overwrite it.
                                    event = EventMapping.CONNECTION_FAILED.value;

                                    // check for separate abort-event:
                                    if (param.containsKey(Parameter.REASON) &&
                                            (param.get(Parameter.REASON) instanceof ConnectionFailReason)) {
                                        // Reads REASON straight from the map rather than waiting
                                        // for the loop to reach it, so the override works whatever
                                        // order the keys come in. The loop still adds REASON as a
                                        // property through addProperty.
                                        ConnectionFailReason reason = (ConnectionFailReason) param.get(Parameter.REASON);
                                        // An anonymous ArrayList with an initializer, built fresh
                                        // on each check. Example: {TYPE: CONNECTION, REASON:
                                        // PRESSED_DISCONNECT} sends CONNECTION_ATTEMPT_ABORTED
                                        // instead of CONNECTION_FAILED. COULD_NOT_FETCH_SERVER is
                                        // not in the list and keeps CONNECTION_FAILED.
                                        if (new ArrayList<ConnectionFailReason>() {{
                                            add(ConnectionFailReason.DECLINED_VPN_PERMISSION);
                                            add(ConnectionFailReason.PRESSED_DISCONNECT);
                                            add(ConnectionFailReason.USER_REVOKED);
                                        }}.contains(reason)) {
                                            event = EventMapping.CONNECTION_ATTEMPT_ABORTED.value;
                                        }
                                    }
                                    break;
                                case PURCHASE:
                                    // Uses the same event name that handleTerminateEvent sends for
                                    // PURCHASE, so in Mixpanel a failed purchase and a terminated
                                    // purchase look alike.
                                    event = EventMapping.PURCHASE_FAILED_OR_ABORTED.value;
                                    break;
                                case API_REQUEST:
                                    // The ServiceError value under REASON reaches the event
                                    // through addProperty as the service-failure reason.
                                    event = EventMapping.SERVICE_FAILURE.value;
                                    break;
                                case RECOVER:
                                    event = EventMapping.RECOVER_FAILED.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * Only TYPE=CONNECTION selects an event (dropped connection); every other type sends nothing.
     */
    private void handleDropEvent(@NonNull Map<Parameter, Object> param) {

        JSONObject ev = new JSONObject();
        String event = null;

        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch (key) {
                    case TYPE:
                        if (value instanceof Type) {
                            switch ((Type) value) {
                                case CONNECTION:
                                    event = EventMapping.CONNECTION_DROPPED.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * CONNECTION gives the terminated event, and PURCHASE reuses the failed-or-aborted name from
     * handleFailEvent.
     */
    private void handleTerminateEvent(@NonNull Map<Parameter, Object> param) {
        JSONObject ev = new JSONObject();
        String event = null;

        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch(key) {
                    case TYPE:
                        if(value instanceof Type) {
                            switch((Type) value) {
                                case CONNECTION:
                                    event = EventMapping.CONNECTION_TERMINATED.value;
                                    break;
                                case PURCHASE:
                                    event = EventMapping.PURCHASE_FAILED_OR_ABORTED.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * Only TYPE=CONNECTION selects an event (reestablished connection); other types send nothing.
     */
    private void handleReestablishEvent(@NonNull Map<Parameter, Object> param) {
        JSONObject ev = new JSONObject();
        String event = null;

        for(Parameter key : param.keySet()) {
            Object value = null;

            try {
                value = param.get(key);

                switch(key) {
                    case TYPE:
                        if(value instanceof Type) {
                            switch((Type) value) {
                                case CONNECTION:
                                    event = EventMapping.CONNECTION_REESTABLISHED.value;
                                    break;
                            }
                        }
                        break;
                    default:
                        addProperty(ev, key, value);
                }
            } catch (JSONException e) {
            }
        }

        if(event != null) {
            fire(event, ev);
        }
    }

    /**
     * Picks the Mixpanel property key from the parameter and the runtime type of the value, so one
     * parameter can fill different keys. Parameters outside this switch, or values of an unlisted
     * type, leave json unchanged. JSONException from put goes to the calling handler.
     */
    private void addProperty(@NonNull JSONObject json, @NonNull Parameter param, @NonNull Object value) throws JSONException {
        switch(param) {
            case PROFILE:
                if(value instanceof CgProfile) {
                    // Stores the enum constant name of the profile, not a translated value.
                    json.put(GeneralPropertyMapping.PROFILE.value, ((CgProfile) value).name());
                }
                break;
            // CONVERSION_POINT does double duty: a ConversionSource becomes the payment conversion
            // point, and a ConnectionSource becomes the connection source.
            case CONVERSION_POINT:
                if(value instanceof ConversionSource) {
                    // Stores the translated enum constant itself rather than a .value string,
                    // unlike the REASON branch. The translator can return null for unlisted
                    // sources.
                    json.put(PaymentPropertyMapping.CONVERSION_POINT.value,
                            getMixpanelConversionPoint((ConversionSource) value));
                } else if(value instanceof ConnectionSource){
                    json.put(ConnectionPropertyMapping.SOURCE.value,
                            getMixpanelConnectionSource((ConnectionSource) value));
                }
                break;
            case REASON:
                if(value instanceof ConnectionFailReason) {
                    // All three reason types go to the same general reason key, each through its
                    // own translator and then that constant's .value string.
                    json.put(GeneralPropertyMapping.REASON.value,
                            getMixpanelConnectionFailReason((ConnectionFailReason) value).value);
                } else if(value instanceof ServiceError) {
                    json.put(GeneralPropertyMapping.REASON.value,
                            getMixpanelServiceFailureReason((ServiceError) value).value);
                } else if(value instanceof InAppPurchaseContract.PurchaseFailReason) {
                    json.put(GeneralPropertyMapping.REASON.value,
                            getMixpanelPurchaseFailReason((InAppPurchaseContract.PurchaseFailReason) value).value);
                }
                break;
            case RETRIES:
                // Accepts only Long or Integer retry counts; other numeric types are ignored.
                if(value instanceof Long) {
                    json.put(ConnectionPropertyMapping.RETRIES.value, (long) value);
                }
                else if(value instanceof Integer) {
                    json.put(ConnectionPropertyMapping.RETRIES.value, (int) value);
                }
                break;
            case PROTOCOL:
                if(value instanceof Protocol) {
                    // Stores the Protocol constant name.
                    json.put(ConnectionPropertyMapping.PROTOCOL.value, ((Protocol) value).name());
                }
                break;
            case CONNECTION_TYPE:
                // The translator maps DOMAIN to WEBSITE and returns null for types outside its
                // switch.
                if(value instanceof VpnConnection.ConnectionTargetType) {
                    json.put(ConnectionPropertyMapping.TYPE.value,
                            getMixpanelConnectionType((VpnConnection.ConnectionTargetType) value).value);
                }
                break;
            case SERVER:
                // The SERVER parameter can carry a server, a country or a content group, each
                // stored under its own key. Among servers, only the Light and Full classes add a
                // name.
                if(value instanceof CgApiServer) {
                    if(value instanceof CgApiServer_Light) json.put(
                            ConnectionPropertyMapping.SERVER.value, ((CgApiServer_Light) value).getName());
                    else if(value instanceof CgApiServer_Full) json.put(
                            ConnectionPropertyMapping.SERVER.value, ((CgApiServer_Full) value).getName());
                } else if(value instanceof CgApiCountry) {
                    // A country target stores its country code under the country key rather than
                    // the server key.
                    json.put(ConnectionPropertyMapping.COUNTRY.value, ((CgApiCountry) value).getCountryCode());
                } else if(value instanceof CgApiContentCountryGroup) {
                    // A content group stores its content name under the website key, matching the
                    // DOMAIN-to-WEBSITE connection type.
                    json.put(ConnectionPropertyMapping.WEBSITE.value, ((CgApiContentCountryGroup) value).getContentName());
                }
                break;
            case FEATURES:
                if(value instanceof CgApiFeature.Feature[]) {
                    // The feature array is stored as one string in Arrays.toString form:
                    // bracketed, comma-separated elements.
                    json.put(ConnectionPropertyMapping.FEATURES.value, Arrays.toString((CgApiFeature.Feature[]) value));
                }
                break;
        }
    }

    /**
     * Only API_VERSION with a String value does anything. The current super properties are read,
     * extended and registered again, so super properties already set remain in the registered
     * object.
     */
    @Override
    public void setSuperProperty(SuperParameter param, Object value) {
        switch (param) {
            case API_VERSION:
                String suKey = SuperPropertyMapping.PHP_API_VERSION.value;

                if (value instanceof String) {
                    JSONObject superProps = mpApi.getSuperProperties();

                    try {
                        // If put throws, the trace is printed and the unchanged object is still
                        // registered below.
                        superProps.put(suKey, (String) value);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mpApi.registerSuperProperties(superProps);
                }
                break;
        }
    }

    /**
     * Called before every track, so these people properties are re-sent on each event. FIRST_SEEN
     * and INSTALLER use setOnce, so only their first value is kept on the Mixpanel side.
     * HOTSPOT_PROTECTION uses set and always shows the latest setting.
     */
    private void setPeopleProperties() {

        // people/cid
        mpApi.getPeople().identify(getEncryptedCid());

        // first seen date
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US).format(new Date());
        // Timestamp in Locale.US with the numeric zone offset; it is computed on every call, but
        // setOnce keeps only the first one.
        mpApi.getPeople().setOnce(PeoplePropertyMapping.FIRST_SEEN.value, date);

        // push handling
        mpApi.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");

        // hotspot protection
        mpApi.getPeople().set(PeoplePropertyMapping.HOTSPOT_PROTECTION.value, mSettings.isHotspotProtectionEnabled());

        // Read on every event but stored with setOnce, so a later change of installer is not
        // recorded.
        String installer = mInstallationHelper.getInstaller();
        mpApi.getPeople().setOnce(PeoplePropertyMapping.INSTALLER.value, installer);
    }

    /**
     * Returns null for any source not listed. For FEATURE_SELECTION or PROFILE_SELECTION, Default
     * is used only when the feature or profile is null; a non-null one outside the inner switch
     * still yields null.
     */
    private MixpanelConversionPoint getMixpanelConversionPoint(ConversionSource source) {
        MixpanelConversionPoint point = null;

        switch(source) {
            case TRIAL_COUNTDOWN:
                point = MixpanelConversionPoint.UpgradeCountdownScreen;
                break;
            case TRIAL_EXPIRED:
                point = MixpanelConversionPoint.UpgradeExpiredScreen;
                break;
            case SERVER_SELECTION:
                point = MixpanelConversionPoint.FeatureSpecificServer;
                break;
            case COUNTRY_SELECTION:
                point = MixpanelConversionPoint.UpgradeCountry;
                break;
            case FEATURE_SELECTION:
                // Example: FEATURE_SELECTION with feature Zip gives FeatureDataCompression, and
                // with no feature it gives Default.
                if(source.feature() != null) {
                    switch(source.feature()) {
                        case Malware:
                            point = MixpanelConversionPoint.FeatureBlockMalware;
                            break;
                        case Tracking:
                            point = MixpanelConversionPoint.FeatureAntiTracking;
                            break;
                        case Adblock:
                            point = MixpanelConversionPoint.FeatureAdblock;
                            break;
                        case Zip:
                            point = MixpanelConversionPoint.FeatureDataCompression;
                            break;
                        case ExtraSpeed:
                            point = MixpanelConversionPoint.FeatureExtraSpeed;
                            break;
                    }
                }
                else point = MixpanelConversionPoint.Default;
                break;
            case PROFILE_SELECTION:
                // Example: PROFILE_SELECTION with CustomProfile gives ProfileCustom.
                if(source.profile() != null){
                    switch (source.profile()) {
                        case AntiCensorship:
                            point = MixpanelConversionPoint.ProfileAntiCensorship;
                            break;
                        case AnonymousBrowsing:
                            point = MixpanelConversionPoint.ProfileAnonymousBrowsing;
                            break;
                        case UnblockContent:
                            point = MixpanelConversionPoint.ProfileUnblockContent;
                            break;
                        case WifiProtection:
                            point = MixpanelConversionPoint.ProfileWifiProtection;
                            break;
                        case DataCompression:
                            point = MixpanelConversionPoint.ProfileDataCompression;
                            break;
                        case CustomProfile:
                            point = MixpanelConversionPoint.ProfileCustom;
                            break;
                    }
                }
                else point = MixpanelConversionPoint.Default;
                break;
            case LOGIN_UPGRADE_REQUIRED:
                point = MixpanelConversionPoint.UpgradeRequired;
                break;
            case SIDE_MENU_UPGRADE_BUTTON:
                point = MixpanelConversionPoint.UpgradeButtonSideMenu;
                break;
            case DEEP_LINK:
                point = MixpanelConversionPoint.DeepLink;
                break;
        }

        return point;
    }

    /**
     * Maps by identical names. Any reason outside the switch falls through to USER_CANCELLED, so
     * unknown failures are reported as cancellations.
     */
    private MixpanelPurchaseFailReason getMixpanelPurchaseFailReason(InAppPurchaseContract.PurchaseFailReason reason) {
        switch(reason){
            case USER_CANCELLED:
                return MixpanelPurchaseFailReason.USER_CANCELLED;
            case MAX_TRIES_REACHED:
                return MixpanelPurchaseFailReason.MAX_TRIES_REACHED;
            case RETRY_NEEDED:
                return MixpanelPurchaseFailReason.RETRY_NEEDED;
            case NO_RECOVERABLE_SUBSCRIPTION:
                return MixpanelPurchaseFailReason.NO_RECOVERABLE_SUBSCRIPTION;
            case MAX_ACTIVE_DEVICE_REACHED:
                return MixpanelPurchaseFailReason.MAX_ACTIVE_DEVICE_REACHED;
            case GOOGLE_ERROR:
                return MixpanelPurchaseFailReason.GOOGLE_ERROR;
            case API_SERVER_ERROR:
                return MixpanelPurchaseFailReason.API_SERVER_ERROR;
            case INVALID_SIGNATURE:
                return MixpanelPurchaseFailReason.INVALID_SIGNATURE;
        }
        return MixpanelPurchaseFailReason.USER_CANCELLED;
    }

    /**
     * HOTSPOT_ASK becomes the notification source and HOTSPOT_CONNECT the plain hotspot source.
     * Any unlisted source falls back to App.
     */
    private MixpanelConnectionSource getMixpanelConnectionSource(ConnectionSource source) {
        switch (source) {
            case APP:
                return MixpanelConnectionSource.App;
            case WATCH:
                return MixpanelConnectionSource.Watch;
            case HOTSPOT_ASK:
                return MixpanelConnectionSource.HotspotNotification;
            case HOTSPOT_CONNECT:
                return MixpanelConnectionSource.Hotspot;
            case DEEP_LINK:
                return MixpanelConnectionSource.DeepLink;
        }

        return MixpanelConnectionSource.App;
    }

    /**
     * INTERNAL_SERVER_ERROR and every unlisted error share one result through the default branch.
     */
    private MixpanelServiceFailureReason getMixpanelServiceFailureReason(ServiceError error) {
        switch (error) {
            case NOT_IMPLEMENTED:
                return MixpanelServiceFailureReason.NOT_IMPLEMENTED;
            case BAD_GATEWAY:
                return MixpanelServiceFailureReason.BAD_GATEWAY;
            case SERVICE_UNAVAILABLE:
                return MixpanelServiceFailureReason.SERVICE_UNAVAILABLE;
            case GATEWAY_TIMEOUT:
                return MixpanelServiceFailureReason.GATEWAY_TIMEOUT;
            case INTERNAL_SERVER_ERROR:
            default:
                return MixpanelServiceFailureReason.INTERNAL_SERVER_ERROR;
        }
    }

    /**
     * The three reasons mapped to AttemptAborted* names are the same ones handleFailEvent treats
     * as user aborts; the others map to AttemptFailed* names. Unlisted reasons fall back to the
     * generic could-not-establish value.
     */
    private MixpanelConnectionUnsuccessfulReason getMixpanelConnectionFailReason(ConnectionFailReason reason) {
        switch (reason) {
            case PRESSED_DISCONNECT:
                return MixpanelConnectionUnsuccessfulReason.AttemptAbortedPressedDisconnect;
            case COULD_NOT_FETCH_SERVER:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedCouldNotFetchServer;
            case DECLINED_VPN_PERMISSION:
                return MixpanelConnectionUnsuccessfulReason.AttemptAbortedDeclinedVpnPermission;
            case CERTIFICATES_ERROR:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedCertificatesError;
            case CERTIFICATES_ERROR_USER:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedCertificatesErrorUser;
            case SYSTEM_PROFILE_REJECTED:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedSystemProfileRejected;
            case NOT_BOUND_TO_SERVICE:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedNotBoundToService;
            case USER_REVOKED:
                return MixpanelConnectionUnsuccessfulReason.AttemptAbortedUserRevoked;
            case UNABLE_TO_CONNECT_TO_ANY_SERVER:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedUnableToConnectToAnyServer;
            case CONNECTION_IN_PROGRESS:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedConnectionInProgress;
            case OPEN_VPN_CLIENT_ERROR:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedUnknownErrorInOpenVpnClient;
            case OPEN_VPN_SERVICE_ERROR:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedUnknownErrorInOpenVpnService;
            case OPEN_VPN_AUTH:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedOpenVpnAuthError;
            case OPEN_VPN_TIMEOUT:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedOpenVpnTimeoutError;
            case OPEN_VPN_NO_NETWORK:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedOpenVpnNoNetworkError;
            case OPEN_VPN_MTU_TOO_HIGH:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedOpenVpnMtuTooHighError;
            case OPEN_VPN_TLS:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedOpenVpnTlsError;
            case OPEN_VPN_CERT:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedOpenVpnCertError;
            case EXIT_SYSTEM_TUN_DEVICE_DRIVER_NOT_PRESENT:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedExitSystemTunDeviceDriverNotPresent;
            case CANNOT_OPEN_TUN:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedCannotOpenTun;
            default:
                return MixpanelConnectionUnsuccessfulReason.AttemptFailedCouldNotEstablishConnection;
        }
    }

    /**
     * Returns null for any target type outside the four listed cases.
     */
    private MixpanelConnectionType getMixpanelConnectionType(VpnConnection.ConnectionTargetType type) {
        MixpanelConnectionType mType = null;

        switch(type) {
            case AUTOMATIC:
                mType = MixpanelConnectionType.AUTOMATIC;
                break;
            case COUNTRY:
                mType = MixpanelConnectionType.COUNTRY;
                break;
            case DOMAIN:
                mType = MixpanelConnectionType.WEBSITE;
                break;
            case SERVER:
                mType = MixpanelConnectionType.SERVER;
                break;
        }

        return mType;
    }

    /**
     * The cid from mInternals is hashed before use, so the raw cid is never passed to identify.
     */
    private String getEncryptedCid() {
        return encrypt(mInternals.obtainCid());
    }

    // HMAC-SHA256 of the cid as lowercase hex, or null on failure
    private String encrypt(String cid) {
        // Starts as null, so any caught exception below makes the method return null.
        String encryptedCid = null;
        try {
            final String secretKey = "YOUR_HMAC_KEY";

            // The key string is turned into UTF-8 bytes and used as the HmacSHA256 key.
            SecretKeySpec sk = new SecretKeySpec(secretKey.getBytes("UTF-8"),
                    "HmacSHA256");

            Mac mac = Mac.getInstance("HmacSHA256");

            mac.init(sk);
            // String.valueOf turns a null cid into the text "null", so a hash is still produced.
            // Encoding as ASCII replaces non-ASCII characters with '?' before hashing.
            final byte[] hmac = mac.doFinal(String.valueOf(cid).getBytes("ASCII"));
            StringBuffer sb = new StringBuffer();

            for (byte b : hmac) {
                // Masking with 0xFF turns the signed byte into 0 to 255: byte -1 becomes 255,
                // written "ff", and byte 10 becomes "a", padded to "0a". The 32 HMAC bytes give 64
                // hex characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }

            encryptedCid = sb.toString();

        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
            // Failures only print a trace; the caller receives null.
            e.printStackTrace();
        }
        return encryptedCid;
    }
}
